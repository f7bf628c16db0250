package me.nereo.multi_image_selector;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import me.nereo.multi_image_selector.utils.Bimp;
import me.nereo.multi_image_selector.utils.ImageItem;

/**
 * Stand-in for multi_image_selector's GalleryActivity: shows photo number "ID" (a long) of
 * Bimp.tempSelectBitmap2 while that list holds photos, else of Bimp.tempSelectBitmap; a tap closes it,
 * 删除 takes the photo out of that list and closes.
 */
public class GalleryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<ImageItem> photos = Bimp.tempSelectBitmap2.isEmpty() ? Bimp.tempSelectBitmap
				: Bimp.tempSelectBitmap2;
		int index = (int) getIntent().getLongExtra("ID", 0);
		ImageView image = new ImageView(this);
		image.setImageBitmap(photos.get(index).getBitmap());
		image.setOnClickListener(v -> finish());
		Button delete = new Button(this);
		delete.setText("删除");
		delete.setOnClickListener(v -> {
			photos.remove(index);
			finish();
		});
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(delete);
		layout.addView(image);
		setContentView(layout);
	}
}
