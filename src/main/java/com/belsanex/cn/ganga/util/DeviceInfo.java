/*
 * Gathers device, storage, network and manifest facts for the rest of the library, plus a lazily
 * found user id. setAppContext must run first, because most methods reach the system through the
 * stored application context. Storage checks decide whether working directories and id files go on
 * external storage or in the app's private dirs. getCachedUserId asks APaymentUnity first, then
 * falls back to id files read through readUserIdFromFile, and keeps the first non-zero result in a
 * static field.
 */
package com.belsanex.cn.ganga.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.belsanex.android.ahelper.APaymentUnity;
import com.belsanex.cn.ganga.core.DownloadTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.util.Random;

public final class DeviceInfo {  
	

	/**
	 * Application context set by setAppContext; null until then, so the getters that use it fail
	 * or return their fallback values.
	 */
	private static Context appContext;
	private static Handler mainHandler;

    private static final int[] networkTypes = {
            ConnectivityManager.TYPE_MOBILE,
            ConnectivityManager.TYPE_WIFI,
            ConnectivityManager.TYPE_WIMAX
    };
    private static Random random;
    private static long cachedUserId = 0;
    public static Object lock= new Object();

    
   
    
    /**
     * Storing the application context rather than the caller's avoids holding on to a short-lived
     * component such as an activity.
     */
    public static void setAppContext(Context context)
    {
    	appContext = context.getApplicationContext();
    }
    
    public static Context getAppContext()
    {
    	return appContext;
    }
    
    /**
     * Created on first use and reused afterwards. If no context has been set, the constructor call
     * throws, the handler stays null and the next call tries again.
     */
    public static Handler getMainHandler()
    {
    	if (mainHandler==null) {
    		try {
    			mainHandler = new Handler(DeviceInfo.getAppContext().getMainLooper());
    		} catch (Throwable t) {
    			mainHandler = null;
    		}
    	}
    	return mainHandler;
    }



    /**
     * Uses external storage when more than 300 KB is free, otherwise a private app dir; the
     * directory is created if missing and the path is returned even if creation fails.
     */
    public static String getSonnenblumeDir() {
    	String fpDir;
		if (DeviceInfo.hasEnoughStorage())  // sd card
		{
			fpDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+"Sonnenblume";
		}
		else {
			fpDir = getAppContext().getDir("Sonnenblume", Context.MODE_PRIVATE).getAbsolutePath();
		}
		
		File f1 = new File(fpDir);
		if (!f1.exists()) {
			f1.mkdirs();
		}
		return fpDir;
    }
     	
    
    public final static boolean hasEnoughStorage()
    {
    	return DeviceInfo.hasFreeStorage(300);
    }
    
    /**
     * Free space is available blocks times block size, in KB. For example, 100 blocks of 4096
     * bytes give 400 KB, which passes a 300 KB check; the comparison is strict. Unmounted storage
     * or any exception gives false.
     */
    public static boolean hasFreeStorage(int kilobytes)
    {
    	try
    	{
	        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) 
	        {
	            //So there Is an SDCARD the application can write the data to the disk
	            String path = Environment.getExternalStorageDirectory().getPath();
	            StatFs stat = new StatFs(path);
	            long blockSize = stat.getBlockSize();
	            long availableBlocks = stat.getAvailableBlocks();
	            long freesize = availableBlocks*blockSize/1024;
	            if (freesize > kilobytes) {
	            	return true;
	            }
	            else {
	            	return false;
	            }
	        }
    	}
    	catch (Throwable t) { }
        
        return false;
    }


    public static String getCustomerName(Context context) {
        String customer = readMetaDataString(context, "com.belsanex.customer");
        return customer == null ? "BELSANEX" : customer;
    }

    /**
     * Drops every '{', '}' and '-' character, so "{AB-CD}" becomes "ABCD".
     */
    private static String stripBraces(String s) {
        String temp = "";
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == '{' || s.charAt(i) == '}' || s.charAt(i) == '-')
                continue;
            temp += s.charAt(i);
        }

        return temp;
    }

    /**
     * Falls back to "BELSANEX" when the manifest key is absent or cannot be read.
     */
    public static String getAppId(Context context) {
        String appid = readMetaDataString(context, "com.belsanex.appid");
        return appid == null ? "BELSANEX" : stripBraces(appid);
    }

    public static String getChannelId(Context context) {
        String cid = readMetaDataString(context, "com.belsanex.channelid");
        return cid == null ? "BELSANEX" : stripBraces(cid);
    }

    public static long getUserId() {
        return APaymentUnity.getUserId(DeviceInfo.getAppContext());
    }

    public static String getNetworkExtraInfo() {
        try {
            if (DeviceInfo.getAppContext() == null)
                return "";
            ConnectivityManager cm = (ConnectivityManager) DeviceInfo.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            return networkInfo != null ? networkInfo.getExtraInfo() : "";
        } catch (Throwable t) {
            return "";
        }
    }

    /**
     * Types are checked in the order of networkTypes and the first match returns true. Any
     * exception, including one from a context that was never set, makes the result false.
     */
    public static boolean isNetworkConnected()
    {
    	try {
            ConnectivityManager cm = (ConnectivityManager) DeviceInfo.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            for (int i = 0; i < networkTypes.length; i++) {
                if (cm.getNetworkInfo(networkTypes[i]) == null)
                    return true;
                else {
                    NetworkInfo.State state = cm.getNetworkInfo(networkTypes[i]).getState();
                    if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)
                        return true;
                }
            }
    	} catch (Throwable t) { }
        return false;
    }

    /**
     * Returns null when the key is absent, when the manifest has no meta-data bundle, or on any
     * lookup failure, which lets callers substitute their defaults.
     */
    public static String readMetaDataString(Context context, String key)
    {
    	try {
    		PackageManager pm = context.getPackageManager();
    		ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
    		return ai.metaData.getString(key);
    	}
    	catch (Throwable t) {
    		return null;
    	}
    }

    /**
     * A failure gives 0, which cannot be told apart from a stored 0.
     */
    public static int readMetaDataInt(Context context, String key) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return ai.metaData.getInt(key);
        } catch (Throwable t) {
            return 0;
        }
    }


    public static String bytesToString(byte[] bytes) {
        return new String(bytes);
    }

    public static void closeInputStream(InputStream is) {
        try {
            if (is != null) {
                is.close();
            }
        } catch (Exception e) {

        }
    }

    public static void closeOutputStream(OutputStream os) {
        try {
            if (os != null) {
                os.close();
            }
        } catch (Exception e) {

        }
    }


    /**
     * Created on first call, then the same instance is shared by all callers.
     */
    public static Random getRandom() {
        if (random == null)
            random = new Random();
        return random;
    }
    
    /**
     * The bytes of the first signing certificate are turned into a String with the default
     * charset, then passed to DownloadTask.md5Hex; any exception gives "".
     */
    public static String getAppSignature() {
    	try {
            PackageInfo pi = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature sig = pi.signatures[0];
            String signed = new String(sig.toByteArray());
            
            DebugLog.debug("sign", signed);
            Log.v("sig", signed);
            String md5 = DownloadTask.md5Hex(signed);
            Log.v("sig", md5);
            return md5;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The file must be read in one read call and must begin with the expected int; otherwise it is
     * deleted and 0 is returned. userId is only set after readLong succeeds, so an exception
     * partway through also yields 0. A null or missing file gives 0.
     */
    private static long readUserIdFromFile(File f) {
        if (f == null || !f.exists())
            return 0;


        InputStream is = null;
        long userId = 0;
        try {
            is = new FileInputStream(f);
            int len = (int) f.length();
            byte[] bytes = new byte[len];
            int n = is.read(bytes);
            if (len != n) {
                is.close();
                f.delete();
                return 0;
            }
            ByteReader br = new ByteReader(bytes, 0, len);
            int magic = br.readInt();
            if (magic != 0x00020191) {
                is.close();
                f.delete();
                return 0;
            }
            userId = br.readLong();
            is.close();
        } catch (Exception e) {

        }
        closeInputStream(is);
        return userId;
    }

    /**
     * Returns null when storage is short or on error; readUserIdFromFile accepts null and returns
     * 0.
     */
    private static File getExternalIdFile() {
        try {
            if (DeviceInfo.hasEnoughStorage())  // sd card
            {
                String fpDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "mmnwgame";
                File f1 = new File(fpDir);
                if (!f1.exists()) {
                    f1.mkdirs();
                }
                return new File(f1, "kb_idle.ini");
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Lookup order: cached value, APaymentUnity, external id file, then internal id file. Negative
     * ids are clamped to 0. Because 0 is never cached, a failed lookup is repeated on the next
     * call.
     */
    public static long getCachedUserId() {
        if (cachedUserId != 0)
            return cachedUserId;

        cachedUserId = APaymentUnity.getUserId(DeviceInfo.getAppContext());
        if (cachedUserId == 0) {
            File f = getExternalIdFile();
            cachedUserId = readUserIdFromFile(f);
            if (cachedUserId == 0) {
                f = getInternalIdFile();
                cachedUserId = readUserIdFromFile(f);
            }
            if (cachedUserId < 0)
                cachedUserId = 0;

        }

        return cachedUserId;
    }

    private static File getInternalIdFile() {
        try {
            String fpDir = getAppContext().getDir("mmnwgame", Context.MODE_PRIVATE).getAbsolutePath();
            File f1 = new File(fpDir);
            if (!f1.exists()) {
                f1.mkdirs();
            }
            return new File(f1, "kb_idle.ini");
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * No exception handling here, so a missing context or a refused permission propagates to the
     * caller.
     */
    public static String getDeviceId2() {
        TelephonyManager tm = (TelephonyManager) DeviceInfo.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    public static String getSubscriberId2() {
        TelephonyManager tm = (TelephonyManager) DeviceInfo.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSubscriberId();
    }

    /**
     * 读取SD卡的cid
     *
     * @return the trimmed first line of the cid file, or an empty string
     */
    public static String readSdCardCid() {
        String str = "";
        String strCid = "";

        // Reads the block device's cid through a shell process; only the first line is kept.
        String cmd = "cat /sys/block/mmcblk0/device/cid";

        Process pp = null;
        InputStreamReader isr = null;
        LineNumberReader input = null;

        try {
            pp = Runtime.getRuntime().exec(cmd);

            isr = new InputStreamReader(pp.getInputStream());
            input = new LineNumberReader(isr);

            // Stops at the first non-null line; if the process prints nothing, strCid stays "".
            while (str != null) {
                str = input.readLine();
                if (str != null) {
                    strCid = str.trim();
                    break;
                }
            }

        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (pp != null) {
                // The process is destroyed even when reading fails, so it is not left running.
                pp.destroy();
            }
        }

        return strCid;
    }


}
