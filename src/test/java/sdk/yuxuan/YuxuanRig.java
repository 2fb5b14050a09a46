package sdk.yuxuan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import sdk.yuxuan.activity.SDKActivity;

/** Test rig: the APK's META-INF ids, waiting for the SDK's requests, its screens. */
public class YuxuanRig {

	/** Points the app's sourceDir at a zip holding META-INF ids c7 and g9; grants the phone state. */
	public static void apk() throws IOException {
		File apk = File.createTempFile("yuxuan", ".apk");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
		// The example logs c7 and g9 with no newline, so the trailing newline written here must
		// not reach the ids.
		zip.putNextEntry(new ZipEntry("META-INF/lefengwan_channelid"));
		zip.write("c7\n".getBytes());
		zip.putNextEntry(new ZipEntry("META-INF/lefengwan_gameid"));
		zip.write("g9\n".getBytes());
		// close finishes the last entry and writes the zip's directory; without it the file cannot
		// be read as a zip.
		zip.close();
		Application app = RuntimeEnvironment.getApplication();
		// The SDK reads these entries from the file at sourceDir.
		app.getApplicationInfo().sourceDir = apk.getPath();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	/** Runs the main looper, moving its clock on, until done holds (the requests run on their own threads). */
	public static void await(BooleanSupplier done) throws InterruptedException {
		// This makes at most 1000 rounds of 10 ms real sleep plus 200 ms of looper time, about 10
		// s of wall time and 200 s of virtual time, before the assert fails.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			// Moving the clock on runs delayed posts that the replies from the request threads
			// leave on the main looper.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		}
		assertTrue(done.getAsBoolean());
	}

	/** The SDK screen that from has just opened. */
	public static SDKActivity screen(Activity from) {
		// getNextStartedActivity takes each intent once, so every call opens the next screen.
		return Robolectric.buildActivity(SDKActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	public static void type(SDKActivity screen, String name, String text) {
		((TextView) screen.findViewByName(name)).setText(text);
	}

	public static void click(SDKActivity screen, String name) {
		screen.findViewByName(name).performClick();
		// Idling lets work posted by the click handler finish before the caller checks.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
