/*
 * Shows left-menu rows from string maps in leftmenu_item views that are reused through a
 * ViewHolder. Each row has an optional icon and the 标题 title. A tap on a row's re_mangerdetail
 * area passes the title to the ItemListener, calling onDetailClick and then onDetailClick2 with
 * the row position.
 */
package com.misavan.sxsaj.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.misavan.sxsaj.R;

import java.util.HashMap;
import java.util.LinkedList;

public class LeftMenuAdapter extends BaseAdapter {

	private Context mContext;
	private LinkedList<HashMap<String, String>> mdata;
	private ItemListener mItemListener;

	/**
	 * Returns this adapter typed as ListAdapter, so the call can be chained straight into a list's
	 * setAdapter.
	 */
	public ListAdapter setItemListener(ItemListener listener) {

		mItemListener = listener;
		return this;
	}

	public interface ItemListener {
		public void onDetailClick(final String manager);

		public void onDetailClick2(int position, final String manager);
	}

	public LeftMenuAdapter(Context mContext,
			LinkedList<HashMap<String, String>> mdata) {
		super();
		this.mContext = mContext;
		this.mdata = mdata;
	}

	@Override
	public int getCount() {
		// mdata must be non-null, because size is called on it directly.
		return mdata.size();
	}

	@Override
	public Object getItem(int position) {
		return mdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// The position and the row's map are final so that the click handler reports the values of
		// the row it was bound to.
		final HashMap<String, String> datacontent = mdata.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.leftmenu_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The 图标 entry holds a drawable resource id as decimal text. A non-numeric value makes
		// Integer.parseInt throw NumberFormatException.
		if (datacontent.get("图标") != null) {
			holder.icon_item.setImageResource(Integer.parseInt(datacontent
					.get("图标")));
		}

		holder.leftmenu_content.setText(datacontent.get("标题"));

		holder.re_mangerdetail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Taps made before a listener is set are ignored.
				if (mItemListener != null) {
					mItemListener.onDetailClick(datacontent.get("标题"));
					mItemListener.onDetailClick2(position,
							datacontent.get("标题"));
				}
			}
		});

		return convertView;
	}

	public class ViewHolder {
		@ViewInject(R.id.leftmenu_content)
		private TextView leftmenu_content;

		@ViewInject(R.id.re_mangerdetail)
		private RelativeLayout re_mangerdetail;

		@ViewInject(R.id.icon_item)
		private ImageView icon_item;

		public ViewHolder(View v) {
			ViewUtils.inject(this, v);
		}
	}
}
