/*
 * Storage and image helpers: a folder path under external storage, and JPEG bytes from a bitmap.
 */
package helperutil;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class FileUtil {

	/**
	 * 外部存储下的文件夹路径（不存在则创建），不以"/"结尾。
	 */
	public static String Get_Path(String folder) {
		File dir = new File(Environment.getExternalStorageDirectory(), folder);
		if (!dir.exists()) {
			// mkdirs also creates any missing parent folders, so a nested name such as a/b works.
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	/**
	 * 图片压缩为JPEG字节
	 */
	public static byte[] BitmapToBytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The quality is 90 of 100, and JPEG drops any alpha channel.
		bm.compress(Bitmap.CompressFormat.JPEG, 90, baos);
		return baos.toByteArray();
	}
}
