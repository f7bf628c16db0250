package com.misavan.sxsaj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.misavan.sxsaj.ui.LoginActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import helperutil.FileUtil;

/** LoginActivity's start checks the update list (UpdateManger). */
public class UpdateTest extends AppTestBase {

	/**
	 * The app's own resource package from aapt, unsigned. Robolectric's getPackageArchiveInfo gives
	 * no package info for the downloaded copy that UpdateManger checks (only the resource package's
	 * own path gets the app's package info, with null signatures), so the check refuses it.
	 */
	@Test
	public void newerVersionIsDownloadedButUnsignedPackageNotInstalled() throws Exception {
		byte[] apk = Files.readAllBytes(Paths.get("target/app.ap_"));
		server.setUpdate(2, "修复了若干问题", apk);
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("版本升级", shadowOf(offer).getTitle().toString());
		assertEquals("修复了若干问题", shadowOf(offer).getMessage().toString());

		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The button's message starts the download; the rest waits, as the install (which deletes a
		// refused package) runs on the main looper.
		shadowOf(Looper.getMainLooper()).runOneTask();
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		File file = new File(FileUtil.Get_Path("/SXSAJ/") + "/update.apk");
		for (long end = System.currentTimeMillis() + 10000; file.length() < apk.length
				&& System.currentTimeMillis() < end;)
			Thread.sleep(20);
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));

		waitFor(() -> !progress.isShowing());
		assertTrue(progress.getProgress() >= 99);
		assertFalse(file.exists());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void sameVersionOffersNothing() throws Exception {
		Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
		Robolectric.buildActivity(LoginActivity.class).setup();
		// UpdateManger's check runs on a plain new Thread; wait for it to end, then for its message.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (!before.contains(t) && t.getName().startsWith("Thread-"))
				t.join(10000);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowDialog.getLatestDialog());
	}
}
