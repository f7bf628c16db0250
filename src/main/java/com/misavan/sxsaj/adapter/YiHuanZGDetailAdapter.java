/*
 * Renders record maps as yihuanzg_detail_item rows with seven text fields and two action views.
 * Field keys mostly come from string resources, so changing those strings changes which map
 * entries are read. Each row shows or hides its button area from the sfqr value, and its report
 * action from the numeric 上报情况 entry. Both actions call the OnItemAllEvent listener with the row's
 * yhtm value and its ID.
 */
package com.misavan.sxsaj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.misavan.sxsaj.R;

import java.util.HashMap;
import java.util.List;

public class YiHuanZGDetailAdapter extends BaseAdapter {

	private Context mContext;
	private List<HashMap<String, String>> mData;
	private OnItemAllEvent mOnItemAllEvent;

	/**
	 * Stores the listener that both action views call, and returns this adapter as a ListAdapter
	 * for chaining.
	 */
	public ListAdapter setOnItemAllEvent(OnItemAllEvent listener) {

		mOnItemAllEvent = listener;
		return this;
	}

	public interface OnItemAllEvent {

		public void OnItemZGEvent(String yhtm, String id);

		public void OnItemSBEvent(String yhtm, String id);
	}

	public YiHuanZGDetailAdapter(Context mContext,
			List<HashMap<String, String>> mData) {
		super();
		this.mContext = mContext;
		this.mData = mData;
	}

	@Override
	public int getCount() {

		// mData must be non-null, because size is called on it directly.
		return mData.size();
	}

	@Override
	public Object getItem(int position) {

		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final HashMap<String, String> singledata = mData.get(position);

		ViewHolder viewholder;

		if (convertView == null) {

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.yihuanzg_detail_item, null);

			viewholder = new ViewHolder(convertView);
			convertView.setTag(viewholder);

		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		// 隐患条目
		viewholder.yinhuanitem1.setText(singledata.get(mContext.getResources()
				.getString(R.string.yhtm)));

		viewholder.yinhuanitem2.setText(singledata.get(mContext.getResources()
				.getString(R.string.zgzt)));

		// 隐患类别
		viewholder.yinhuanitem3.setText(singledata.get(mContext.getResources()
				.getString(R.string.yhlx)));

		viewholder.yinhuanitem4.setText(singledata.get(mContext.getResources()
				.getString(R.string.zgcs)));

		viewholder.yinhuanitem5.setText(singledata.get(mContext.getResources()
				.getString(R.string.sjfg)));
		viewholder.yinhuanitem6.setText(singledata.get(mContext.getResources()
				.getString(R.string.zgsj)));
		String sfqr = singledata.get(mContext.getResources().getString(
				R.string.sfqr));
		viewholder.yinhuanitem7.setText(sfqr);
		// Visibility is set in both branches so that a recycled row does not keep the state of the
		// record it showed before. Only the exact 已确认 text hides the buttons.
		if ("已确认".equals(sfqr)) {
			viewholder.btnyinhuanitem.setVisibility(View.GONE);
		} else {
			viewholder.btnyinhuanitem.setVisibility(View.VISIBLE);
		}

		// A missing 上报情况 entry counts as 0, and the value must be decimal integer text or parseInt
		// throws. With 1 the report action stays visible; with 2 or 3 it is hidden.
		String statuNum = singledata.get("上报情况") == null ? "0" : singledata
				.get("上报情况");
		if (Integer.parseInt(statuNum) >= 2) {
			viewholder.yinhuanitem9.setVisibility(View.GONE);
		} else {
			viewholder.yinhuanitem9.setVisibility(View.VISIBLE);
		}

		// 整改
		viewholder.yinhuanitem8.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The listener must be set before a tap, as it is called without a null check. The
				// handler reads from this row's captured map.
				mOnItemAllEvent.OnItemZGEvent(singledata.get(mContext
						.getResources().getString(R.string.yhtm)),
						singledata.get("ID"));
			}
		});

		// Passes the same two arguments as the yinhuanitem8 handler; the only difference is that
		// it calls OnItemSBEvent.
		viewholder.yinhuanitem9.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mOnItemAllEvent.OnItemSBEvent(singledata.get(mContext
						.getResources().getString(R.string.yhtm)),
						singledata.get("ID"));
			}
		});
		return convertView;
	}

	public class ViewHolder {

		@ViewInject(R.id.yinhuanitem1)
		private TextView yinhuanitem1;

		@ViewInject(R.id.yinhuanitem2)
		private TextView yinhuanitem2;

		@ViewInject(R.id.yinhuanitem3)
		private TextView yinhuanitem3;

		@ViewInject(R.id.yinhuanitem4)
		private TextView yinhuanitem4;

		@ViewInject(R.id.yinhuanitem5)
		private TextView yinhuanitem5;

		@ViewInject(R.id.yinhuanitem6)
		private TextView yinhuanitem6;

		@ViewInject(R.id.yinhuanitem7)
		private TextView yinhuanitem7;

		@ViewInject(R.id.yinhuanitem8)
		private TextView yinhuanitem8;

		@ViewInject(R.id.yinhuanitem9)
		private TextView yinhuanitem9;

		@ViewInject(R.id.btnyinhuanitem)
		private LinearLayout btnyinhuanitem;

		public ViewHolder(View convertView) {
			ViewUtils.inject(this, convertView);
		}
	}
}
