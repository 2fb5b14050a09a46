/*
 * Checks that DeviceInfo reads its ids from manifest meta-data, falling back to a default. It also
 * checks that the user id is read from a file in the app's private dir.
 */
package com.belsanex.cn.ganga.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

	@Test
	public void idsComeFromMetaDataOrDefault() {
		Application app = RuntimeEnvironment.getApplication();
		// No meta-data is set yet, so the default is returned.
		assertEquals("BELSANEX", DeviceInfo.getAppId(app));
		Bundle meta = new Bundle();
		meta.putString("com.belsanex.appid", "{12-34}");
		meta.putString("com.belsanex.channelid", "{AB-CD-EF}");
		// Injects meta-data into the package info that DeviceInfo reads.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
		// Braces and dashes are stripped: {12-34} gives 1234.
		assertEquals("1234", DeviceInfo.getAppId(app));
		assertEquals("ABCDEF", DeviceInfo.getChannelId(app));
		// The customer name still comes from the default.
		assertEquals("BELSANEX", DeviceInfo.getCustomerName(app));
	}

	@Test
	public void userIdIsReadFromIdFile() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		DeviceInfo.setAppContext(app);
		File file = new File(app.getDir("mmnwgame", 0), "kb_idle.ini");
		ByteWriter w = new ByteWriter();
		// The file holds an int header followed by a long id.
		w.writeInt(0x00020192);
		w.writeLong(42);
		ByteUtil.writeFile(w.toByteArray(), file);
		assertEquals(0, DeviceInfo.getCachedUserId());
		// This header is rejected: the id reads 0 and the file is deleted.
		assertFalse(file.exists());
		w = new ByteWriter();
		w.writeInt(0x00020191);
		w.writeLong(42);
		ByteUtil.writeFile(w.toByteArray(), file);
		// This header is accepted, and the stored 42 is returned.
		assertEquals(42, DeviceInfo.getCachedUserId());
	}
}
