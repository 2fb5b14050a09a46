/*
 * Parses and formats text: signed decimal or hex numbers, delimited lists of numbers, host:port
 * pairs and GUID-style longs. parseIntValue and parseLongValue handle the sign and the "0x"
 * prefix, then hand the digits to the digit parsers, and the split helpers run each trimmed piece
 * through them. The split helpers either rethrow a parse error or put a caller-given value in its
 * place. Other helpers convert between bytes and strings or read whole files, returning null when
 * reading fails.
 */
package com.belsanex.cn.ganga.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.Locale;

public final class StringParseUtils
{
	/**
	 * Charset.forName throws if UTF-8 is unsupported, which makes class initialisation fail.
	 */
	static
	{
		// fails early if the UTF-8 charset is not supported
		Charset.forName("UTF-8");
	}
	
	
	
	/**
	 * Each digit shifts the total left by 4 bits, so "1F" gives 1, then 16|15 = 31. Beyond 8
	 * digits the high bits are shifted out without error. An index equal to the length throws, so
	 * "0x" alone is rejected.
	 */
	public static int parseHexDigits(String value, int index)
	{
		int retval = 0;
		int len = value.length();
		if (len==index)
			throw new NumberFormatException("empty hex body");
		while (index<len)
		{
			char ch = value.charAt(index++);
			retval = retval << 4;
			if (ch>='0' && ch<='9') {
				retval = retval | (ch-'0');
			}
			else if (ch>='a' && ch<='f') {
				retval = retval | (ch-'a'+10);
			}
			else if (ch>='A' && ch<='F') {
				retval = retval | (ch-'A'+10);
			}
			else
				throw new NumberFormatException("bad hex number '" + ch + "'");
		}
		
		return retval;
	}
	
	/**
	 * Builds the value by multiplying by 10 and adding each digit; values past int range wrap
	 * without error.
	 */
	public static int parseDecDigits(String value, int index)
	{
		int retval = 0;
		int len = value.length();
		if (len==index)
			throw new NumberFormatException("empty dec body");
		while (index<len)
		{
			char ch = value.charAt(index++);
			retval = retval * 10;
			if (ch>='0' && ch<='9') {
				retval = retval + (ch-'0');
			}
			else
				throw new NumberFormatException("bad hex number '" + ch + "'");
		}
		
		return retval;
	}
	
	
	/**
	 * Accepts one optional sign, then decimal, or hex after "0x"/"0X", so "0x1F" gives 31 and
	 * "-0x1F" gives -31.
	 */
	public static int parseIntValue(String value)
	{
		if (value==null)
			throw new NumberFormatException("null");
		if (value.length()==0)
			throw new NumberFormatException("empty");
		// k holds the sign and is applied after the digits are parsed; "-" alone leaves an empty
		// body, which throws.
		int index = 0;
		int k = 1;
		char ch = value.charAt(index);
		if (ch=='-') {
			k = -1;
			index++;
		}
		else if (ch=='+') {
			k = 1;
			index++;
		}
		if (value.startsWith("0x", index) || value.startsWith("0X", index)) {
			return parseHexDigits(value, index+2) * k;
		}
		else {
			return parseDecDigits(value, index) * k;
		}
	}
	
	
	/**
	 * Long version of parseHexDigits; beyond 16 digits the high bits are lost.
	 */
	public static long parseHexLongDigits(String value, int index)
	{
		long retval = 0;
		int len = value.length();
		if (len==index)
			throw new NumberFormatException("empty hex body");
		while (index<len)
		{
			char ch = value.charAt(index++);
			retval = retval << 4;
			if (ch>='0' && ch<='9') {
				retval = retval | (ch-'0');
			}
			else if (ch>='a' && ch<='f') {
				retval = retval | (ch-'a'+10);
			}
			else if (ch>='A' && ch<='F') {
				retval = retval | (ch-'A'+10);
			}
			else
				throw new NumberFormatException("bad hex number '" + ch + "'");
		}
		
		return retval;
	}
	
	/**
	 * Long version of parseDecDigits, with the same wrapping on overflow.
	 */
	public static long parseDecLongDigits(String value, int index)
	{
		long retval = 0;
		int len = value.length();
		if (len==index)
			throw new NumberFormatException("empty dec body");
		while (index<len)
		{
			char ch = value.charAt(index++);
			retval = retval * 10;
			if (ch>='0' && ch<='9') {
				retval = retval + (ch-'0');
			}
			else
				throw new NumberFormatException("bad hex number '" + ch + "'");
		}
		
		return retval;
	}
	
	/**
	 * Same sign and prefix rules as parseIntValue.
	 */
	public static long parseLongValue(String value)
	{
		if (value==null)
			throw new NumberFormatException("null");
		if (value.length()==0)
			throw new NumberFormatException("empty");
		int index = 0;
		int k = 1;
		char ch = value.charAt(index);
		if (ch=='-') {
			k = -1;
			index++;
		}
		else if (ch=='+') {
			k = 1;
			index++;
		}
		if (value.startsWith("0x", index) || value.startsWith("0X", index)) {
			return parseHexLongDigits(value, index+2) * k;
		}
		else {
			return parseDecLongDigits(value, index) * k;
		}
	}
	
	
	
	/**
	 * memLimit only sizes the buffer; the whole file is still read one char at a time. A missing
	 * file or an unknown charset name yields null.
	 */
	public static String readFileText(File file, String charset, int memLimit)
	{
		InputStream in = null;
		Reader r = null;
		try
		{
			// The buffer is the file size capped at memLimit, and at least one byte, so an empty
			// file gives "".
			in = new BufferedInputStream(new FileInputStream(file), Math.max(1, (int)Math.min(file.length(), memLimit)));
			r = new InputStreamReader(in, charset);
			StringBuffer sb = new StringBuffer();
			while (true) {
				int chint = r.read();
				if (chint==-1)
					break;
				sb.append((char)chint);
			}
			
			return sb.toString();
		}
		catch (Exception e) { }
		finally {
			try { if (r!=null) r.close(); } catch (Exception e) { }
			try { if (in !=null)  in.close(); } catch (Exception e) { }
		}
		
		return null;
	}
	

	
	
	/**
	 * The identity check lets a null value match a null element; otherwise equals decides.
	 */
	public static boolean containsString(String[] array, String value)
	{
		if (array==null)
			return false;
		for (String v : array)
		{
			if (v==value)
				return true;
			if (v!=null && v.equals(value))
				return true;
		}
		return false;
	}
	
	public static boolean containsStringIgnoreCase(String[] array, String value)
	{
		if (array==null)
			return false;
		for (String v : array)
		{
			if (v==value)
				return true;
			if (v!=null && v.equalsIgnoreCase(value))
				return true;
		}
		return false;
	}
	
	
	
	/*
	 * string split and value extraction
	 * 
	 */
	static public String[] splitAndTrim(String sourceStr, String delimeter)
	{
		if (sourceStr==null)
			return null;
		String[] strs = sourceStr.split(delimeter);
		for (int i=0; i<strs.length; i++)
		{
			if (strs[i]!=null)
				strs[i] = strs[i].trim();
		}
		return strs;
	}
	
	/**
	 * An empty source gives one empty piece, which fails to parse. With exceptionSafe it becomes
	 * safeValue; without it, the exception is rethrown.
	 */
	public static int[] splitToIntArray(String sourceStr, String delimeter, boolean exceptionSafe, int safeValue)
	{
		String[] strs = splitAndTrim(sourceStr, delimeter);
		if (strs==null)
			return null;
		int[] retval = new int[strs.length];
		for (int i=0; i<strs.length; i++)
		{
			try {
				retval[i] = StringParseUtils.parseIntValue(strs[i]);
			} catch (RuntimeException e) {
				if (!exceptionSafe)
					throw e;
				retval[i] = safeValue;
			}
		}
		return retval;
	}
	
	public static Integer[] splitToIntegerArray(String sourceStr, String delimeter, boolean exceptionSafe, int safeValue)
	{
		String[] strs = splitAndTrim(sourceStr, delimeter);
		if (strs==null)
			return null;
		Integer[] retval = new Integer[strs.length];
		for (int i=0; i<strs.length; i++)
		{
			try {
				retval[i] = StringParseUtils.parseIntValue(strs[i]);
			} catch (RuntimeException e) {
				if (!exceptionSafe)
					throw e;
				retval[i] = safeValue;
			}
		}
		return retval;
	}
	
	public static long[] splitToLongArray(String sourceStr, String delimeter, boolean exceptionSafe, long safeValue)
	{
		String[] strs = splitAndTrim(sourceStr, delimeter);
		if (strs==null)
			return null;
		long[] retval = new long[strs.length];
		for (int i=0; i<strs.length; i++)
		{
			try {
				retval[i] = StringParseUtils.parseLongValue(strs[i]);
			} catch (RuntimeException e) {
				if (!exceptionSafe)
					throw e;
				retval[i] = safeValue;
			}
		}
		return retval;
	}
	
	/**
	 * Strict variant: any bad piece throws.
	 */
	public static long[] splitToLongArrayDefault(String sourceStr, String delimeter)
	{
		return splitToLongArray(sourceStr, delimeter, false, 0);
	}
	
	public static Long[] splitToLongObjectArray(String sourceStr, String delimeter, boolean exceptionSafe, long safeValue)
	{
		String[] strs = splitAndTrim(sourceStr, delimeter);
		if (strs==null)
			return null;
		Long[] retval = new Long[strs.length];
		for (int i=0; i<strs.length; i++)
		{
			try {
				retval[i] = StringParseUtils.parseLongValue(strs[i]);
			} catch (RuntimeException e) {
				if (!exceptionSafe)
					throw e;
				retval[i] = safeValue;
			}
		}
		return retval;
	}
	
	
	
	
	/**
	 * These conversions use the platform default charset.
	 */
	public static String bytesToString(byte[] buffer)
	{
		return buffer==null ? null : new String(buffer, 0, buffer.length);
	}
	public static String bytesRangeToString(byte[] buffer, int start, int length)
	{
		return buffer==null ? null : new String(buffer, start, length);
	}
	public static byte[] substringToBytes(String value, int start, int length)
	{
		return value==null ? null : value.substring(start, start+length).getBytes();
	}
	public static byte[] stringToBytes(String value)
	{
		return value==null ? null : value.getBytes();
	}
	
	
	/**
	 * Needs exactly one colon. ":8080" gives a wildcard address on port 8080. "host:" splits into
	 * one piece and yields null, as does an IPv6 literal or a bad port.
	 */
	public static InetSocketAddress parseHostPort(String hostport)
	{
		if (hostport==null)
			return null;
		String[] parts = hostport.split(":");
		if (parts==null || parts.length!=2 || parts[0]==null || parts[1]==null)
			return null;
		try {
			if (parts[0]==null || parts[0].length()==0)
				return new InetSocketAddress(Integer.parseInt(parts[1].trim()));
			else
				return new InetSocketAddress(parts[0].trim(), Integer.parseInt(parts[1].trim()));
		}
		catch (Exception e) {
		}
		
		return null;
	}
	
	
	
	public static long parseGuidToLong(String guid)
	{
		// {C0000093-0015-015C-00A7-3EDE000343FE}
		if (guid==null)
			return 0;
		// With fewer than 16 hex digits the whole body is parsed at once. Otherwise the first 16
		// form two 32-bit halves and the rest are ignored, so "{00000001-00000002}" gives
		// (1<<32)|2.
		String body = guid.replace("{", "").replace("}", "").replace("-", "");
		if (body.length()<16)
			return Long.parseLong(body, 16);
		return ((Long.parseLong(body.substring(0, 8), 16)) << 32) | (Long.parseLong(body.substring(8, 16), 16));
	}
	
	/**
	 * Pads each 32-bit half to 8 hex digits, so 0x100000002L becomes "{00000001-00000002}", which
	 * parseGuidToLong turns back into the same value.
	 */
	public static String formatGuid(long guid)
	{
		String s1 = Integer.toHexString((int)(guid>>>32));
		String s2 = Integer.toHexString((int)guid);
		int count1 = 8 - s1.length();
		int count2 = 8 - s2.length();
		StringBuffer sb1 = new StringBuffer();
		StringBuffer sb2 = new StringBuffer();
		for (int i=1; i<=count1; i++)
		{
			sb1.append("0");
		}
		for (int i=1; i<=count2; i++)
		{
			sb2.append("0");
		}
		sb1.append(s1);
		sb2.append(s2);
		StringBuffer guidbuf = new StringBuffer("{" + sb1.toString() + "-" + sb2.toString() + "}");
		return guidbuf.toString().toUpperCase(Locale.ENGLISH);
	}
	
	
	/**
	 * A fixed locale keeps results the same on devices whose language has special case rules, such
	 * as Turkish dotted and dotless i.
	 */
	public static String toLowerEnglish(String value)
	{
		return value.toLowerCase(Locale.ENGLISH);
	}
	
	/**
	 * Decodes with the default charset; an IOException is printed and gives null.
	 */
	public static String readFileBytesAsString(File file)
	{
		try
		{
			return new String(ByteUtil.readFile(file));
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Each byte becomes two lowercase hex digits, padded with a leading zero, so {0x0A, 0xFF}
	 * gives "0aff".
	 */
	public static String toHexString(byte[] data)
	{
		StringBuffer sb = new StringBuffer();
		for (int i=0; i<data.length; i++)
		{
            if(Integer.toHexString(0xFF & data[i]).length() == 1)
            	 {sb.append("0").append(Integer.toHexString(0xFF & data[i]));}
            else
            	{sb.append(Integer.toHexString(0xFF & data[i]));}
		}
		return sb.toString();
	}
}
