/*
 * Renders one record map per row in yihuanzg_item views. Most fields are looked up with keys taken
 * from string resources (jcsj, zgcs, zgqx, zgqk, yhrdlb), so changing those strings changes which
 * entries are read. The inspector comes from the 检查人 key. Tapping a row sends its ID entry to the
 * OnItemAllEvent listener set through setOnItemAllEvent.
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

public class YiHuanZGAdapter extends BaseAdapter {

	private Context mContext;
	private List<HashMap<String, String>> mData;
	private OnItemAllEvent mOnItemAllEvent;

	/**
	 * Returns this adapter as a ListAdapter, so the call can be chained into setAdapter.
	 */
	public ListAdapter setOnItemAllEvent(OnItemAllEvent listener) {

		mOnItemAllEvent = listener;
		return this;
	}

	public interface OnItemAllEvent {

		public void OnItemClickEvent(String id);
	}

	public YiHuanZGAdapter(Context mContext, List<HashMap<String, String>> mData) {
		super();
		this.mContext = mContext;
		this.mData = mData;
	}

	@Override
	public int getCount() {

		// mData must be non-null, because getCount calls size on it directly.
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
					R.layout.yihuanzg_item, null);

			viewholder = new ViewHolder(convertView);
			convertView.setTag(viewholder);

		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		viewholder.yihuanitem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The listener must be set before a row is clicked, since it is called without a
				// null check.
				mOnItemAllEvent.OnItemClickEvent(singledata.get("ID"));
			}
		});

		// 检查人
		viewholder.yinhuanitem1.setText(singledata.get("检查人"));

		// 检查时间
		String jcsj = singledata.get(mContext.getResources().getString(
				R.string.jcsj));
		// String.replace swaps every T for a space, turning a value like aTb into a b. A missing
		// entry shows the 暂无数据 placeholder instead.
		if (jcsj != null) {
			jcsj = jcsj.replace("T", " ");
		} else {
			jcsj = "暂无数据";
		}
		viewholder.yinhuanitem2.setText(jcsj);

		// 整改次数
		viewholder.yinhuanitem3.setText(singledata.get(mContext.getResources()
				.getString(R.string.zgcs)));

		// 整改期限
		String zgqx = singledata.get(mContext.getResources().getString(
				R.string.zgqx));
		// This gets the same treatment as the inspection time: each T becomes a space, and a
		// missing entry shows 暂无数据.
		if (zgqx != null) {
			zgqx = zgqx.replace("T", " ");
		} else {
			zgqx = "暂无数据";
		}

		// 整改情况
		String zgqk = singledata.get(mContext.getResources().getString(
				R.string.zgqk));
		viewholder.yinhuanitem4.setText(zgqx);

		viewholder.yinhuanitem5.setText(singledata.get(mContext.getResources()
				.getString(R.string.yhrdlb)));

		viewholder.yinhuanitem6.setText(zgqk);
		// Only the two exact status strings change the color. Any other value, including null,
		// leaves whatever color the recycled view last had.
		if ("未整改".equals(zgqk)) {
			viewholder.yinhuanitem6.setTextColor(mContext.getResources()
					.getColor(R.color.red));
		} else if ("整改完毕".equals(zgqk)) {
			viewholder.yinhuanitem6.setTextColor(mContext.getResources()
					.getColor(R.color.gray));
		}

		return convertView;
	}

	public class ViewHolder {

		@ViewInject(R.id.yihuanitem)
		private LinearLayout yihuanitem;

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

		public ViewHolder(View convertView) {
			ViewUtils.inject(this, convertView);
		}
	}
}
