package me.nereo.multi_image_selector.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/** Stand-in for multi_image_selector's FileUtils: the file a camera photo is written to. */
public class FileUtils {

	/** A new empty JPEG_<time>.jpg in the app's external pictures dir (its cache dir without one). */
	public static File createTmpFile(Context context) {
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = context.getCacheDir();
		}
		File file = new File(dir, "JPEG_" + System.currentTimeMillis() + ".jpg");
		try {
			file.createNewFile();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return file;
	}
}
