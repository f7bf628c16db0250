/*
 * getView ignores convertView and builds a new cell each time. With two photos, getCount is 3 and
 * position 2 is the add cell.
 */
package me.nereo.multi_image_selector.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import me.nereo.multi_image_selector.utils.ImageItem;

/**
 * Stand-in for multi_image_selector's GridAdapter: one cell per photo, then one "添加照片" cell at
 * position == size. Item ids are the positions.
 */
public class GridAdapter extends BaseAdapter {
	private final Context context;
	private final List<ImageItem> items;

	public GridAdapter(Context context, List<ImageItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position < items.size() ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View cell;
		if (position == items.size()) {
			TextView add = new TextView(context);
			add.setText("添加照片");
			add.setGravity(Gravity.CENTER);
			add.setBackgroundColor(Color.LTGRAY);
			cell = add;
		} else {
			ImageView image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setImageBitmap(items.get(position).getBitmap());
			cell = image;
		}
		int height = (int) (80 * context.getResources().getDisplayMetrics().density);
		cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		return cell;
	}
}
