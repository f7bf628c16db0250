/*
 * Starts InspectionServer, then builds the activity that the manifest names as launcher. It prints
 * the visible text views and spinners of that activity's window and saves a PNG of the window.
 * Native graphics mode makes drawing onto the Bitmap render real pixels.
 */
package com.misavan.sxsaj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.InspectionServer;

/**
 * The start command of the README, not a test (surefire runs it only when named): the stand-in
 * service, then the manifest's launcher activity under Robolectric; prints what it shows and saves
 * a picture of it to target/login.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void start() throws Exception {
		InspectionServer.start();
		Context context = RuntimeEnvironment.getApplication();
		// Reads the launcher from the manifest, so a new launcher needs no change here; if the
		// package has no launcher this returns null and the next line throws.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class activityClass = Class.forName(launch.getComponent().getClassName());
		Activity activity = (Activity) Robolectric.buildActivity(activityClass, launch).setup().get();
		// Runs the pending main-looper tasks, such as posted replies, before the views are read.
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		System.out.println("Started " + activityClass.getName() + ", showing:");
		print(root);
		// The decor view must already be laid out, because a zero width or height makes
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/login.png")) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture saved to target/login.png");
	}

	private static void print(View view) {
		// Invisible and gone views are skipped together with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// TextView is tested first, so its subclasses such as EditText and Button print as text
		// with any hint. ViewGroups recurse, and other views print nothing.
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			System.out.println("  " + view.getClass().getSimpleName() + ": " + text.getText()
					+ (text.getHint() == null ? "" : " (" + text.getHint() + ")"));
		} else if (view instanceof Spinner) {
			System.out.println("  Spinner: " + ((Spinner) view).getSelectedItem());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
