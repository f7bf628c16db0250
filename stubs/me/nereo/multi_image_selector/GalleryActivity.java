package me.nereo.multi_image_selector;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import java.util.List;

import me.nereo.multi_image_selector.utils.Bimp;
import me.nereo.multi_image_selector.utils.ImageItem;

/**
 * Stand-in for multi_image_selector's GalleryActivity: shows photo number "ID" (a long) of
 * Bimp.tempSelectBitmap2 while that list holds photos, else of Bimp.tempSelectBitmap; a tap closes it.
 */
public class GalleryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<ImageItem> photos = Bimp.tempSelectBitmap2.isEmpty() ? Bimp.tempSelectBitmap
				: Bimp.tempSelectBitmap2;
		ImageView image = new ImageView(this);
		image.setImageBitmap(photos.get((int) getIntent().getLongExtra("ID", 0)).getBitmap());
		image.setOnClickListener(v -> finish());
		setContentView(image);
	}
}
