/*
 * Checks that an app update broadcast empties the image file cache but leaves shared preferences
 * alone. The test fills the cache the way a start does, sends the package-replaced broadcast,
 * catches the service the receiver starts and runs it by hand, then checks the cache directory is
 * empty yet still present.
 */
package com.ge.gianteagle.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ge.gianteagle.AppTest;
import com.ge.gianteagle.activity.StartTest;
import com.ge.gianteagle.imageloader.FileCache;
import com.ge.gianteagle.loader.ConfigurationTask;
import com.ge.gianteagle.loader.HomeBannerTask;
import com.ge.gianteagle.modal.DatasetConfiguration;
import com.ge.gianteagle.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

public class ApplicationUpdateReceiverTest extends AppTest {

	@Test
	public void anUpdateEmptiesTheFileCacheAndKeepsTheRest() {
		newProcess();
		Utils.saveSharedPref("isFirst", "notFirst");
		// what a start does first: the configuration, then its banners into the file cache
		new ConfigurationTask().run();
		new HomeBannerTask().start();
		String banner = DatasetConfiguration.getInstance().iFrame.getImgurlIFrameImage();
		// The cache names each file by the hash code of its URL, so this is the file the banner is
		// written to.
		File cached = new File(FileCache.getCacheDirPath(), String.valueOf(banner.hashCode()));
		waitFor(() -> cached.exists() && !HomeBannerTask.isRunning(), 10000);

		app().sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app().getPackageName()));
		// Idling the main looper delivers the broadcast, so the receiver has run before the
		// started service is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent service = shadowOf(app()).getNextStartedService();
		assertEquals(DeleteFolderService.class.getName(), service.getComponent().getClassName());
		// Robolectric only records started services, so the intent service is built here and its
		// intent handled directly.
		Robolectric.buildIntentService(DeleteFolderService.class, service).create().handleIntent();

		assertFalse(cached.exists());
		assertEquals(0, new File(FileCache.getCacheDirPath()).list().length);
		assertEquals("notFirst", Utils.getSharedPref("isFirst", "first"));
		assertTrue(new File(FileCache.getCacheDirPath()).isDirectory());
	}
}
