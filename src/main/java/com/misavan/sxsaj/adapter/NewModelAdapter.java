/*
 * Binds a linked list of string maps to a ListView, one news_item row for each map. Rows are
 * reused through a ViewHolder whose TextView xUtils injects.
 */
package com.misavan.sxsaj.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.misavan.sxsaj.R;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * 通知公告列表。Each row shows "标题"; its newsitem1 view carries the row's map as its tag.
 */
public class NewModelAdapter extends BaseAdapter {

	private Context mContext;
	private LinkedList<HashMap<String, String>> mData;

	public NewModelAdapter(Context context,
			LinkedList<HashMap<String, String>> data) {
		super();
		mData = data;
		mContext = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty. getItem and getView index mData directly, so they run only
		// when this count is above zero.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when rows are inserted or removed ahead of
		// it.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HashMap<String, String> datacontent = mData.get(position);
		ViewHolder holder;
		// A new row is inflated and its holder is stored as the row's tag; a recycled row gives
		// back the holder it was created with.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.news_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(datacontent.get("标题"));
		// The tag is overwritten on every bind, so on a recycled row it always holds the map that
		// is now shown.
		holder.title.setTag(datacontent);
		return convertView;
	}

	public class ViewHolder {
		@ViewInject(R.id.newsitem1)
		public TextView title;

		public ViewHolder(View convertView) {
			ViewUtils.inject(this, convertView);
		}
	}
}
