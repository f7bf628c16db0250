package me.nereo.multi_image_selector.utils;

import android.graphics.Bitmap;

/** Stand-in for multi_image_selector's ImageItem: one photo (file path, name and a small bitmap for the grid). */
public class ImageItem {
	public String imagePath;
	private String imageName;
	private Bitmap bitmap;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}
}
