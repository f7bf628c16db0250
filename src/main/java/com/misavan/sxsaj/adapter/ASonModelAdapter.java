/*
 * Binds a LinkedList of string maps to rows of the a_listview_item layout, one map per row, and
 * reports row taps through the OnAModelItemClick callback. getView reuses rows through a
 * ViewHolder kept in the view tag and fills three text fields from the map's 企业名称, 上次排查时间 and 所属网格
 * entries. A tap sends the row's ID and 企业名称 values to the listener given to setListener.
 */
package com.misavan.sxsaj.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.misavan.sxsaj.R;

import java.util.HashMap;
import java.util.LinkedList;

public class ASonModelAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Held by reference, not copied. getCount treats null as empty, but getItem and getView index
	 * it directly.
	 */
	private LinkedList<HashMap<String, String>> mData;
	/**
	 * Must be set through setListener before any row is clicked, because the click handler calls
	 * it without a null check.
	 */
	private OnAModelItemClick mycustomeritemclick;

	public ASonModelAdapter(Context context,
			LinkedList<HashMap<String, String>> data) {
		super();
		mData = data;
		mContext = context;
	}

	public interface OnAModelItemClick {
		public void onItemClick(String id, String name);
	}

	public void setListener(OnAModelItemClick customeritemclick) {
		this.mycustomeritemclick = customeritemclick;
	}

	@Override
	public int getCount() {

		int datasize = 0;
		if (mData != null) {
			datasize = mData.size();
		}
		return datasize;
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// The map is captured as final so that the click handler built below reports the values of
		// the row it was bound to.
		final HashMap<String, String> datacontent = mData.get(position);
		ViewHolder holder;
		// A new row is inflated only when no recycled view is offered. A recycled view already
		// carries its ViewHolder in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.a_listview_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 项的点击
		holder.amodelitem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mycustomeritemclick.onItemClick(datacontent.get("ID"),
						datacontent.get("企业名称"));
			}
		});

		holder.name.setText(datacontent.get("企业名称"));

		// Both an empty string and a missing entry fall back to the fixed text for no previous
		// check time.
		if (!"".equals(datacontent.get("上次排查时间"))
				&& datacontent.get("上次排查时间") != null) {
			holder.scpcsj.setText(datacontent.get("上次排查时间"));
		} else {
			holder.scpcsj.setText("无上一次检查时间");
		}

		holder.sswg.setText(datacontent.get("所属网格"));

		return convertView;
	}

	public class ViewHolder {
		@ViewInject(R.id.modelaname1)
		public TextView name;

		@ViewInject(R.id.modelaname2)
		public TextView scpcsj;

		@ViewInject(R.id.modelaname3)
		public TextView sswg;

		@ViewInject(R.id.amodelitem)
		public LinearLayout amodelitem;

		public ViewHolder(View convertView) {
			ViewUtils.inject(this, convertView);
		}
	}
}
