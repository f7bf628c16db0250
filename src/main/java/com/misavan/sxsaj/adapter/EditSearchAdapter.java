/*
 * Lists id and name pairs from string maps in simple_item_model rows and filters them by name.
 * NameFilter searches the static GlobalHelper.mFilteredArrayList, not the list the adapter shows,
 * so that source stays whole. The displayed list is cleared and refilled in place with each
 * result, and an empty constraint restores every source entry.
 */
package com.misavan.sxsaj.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.misavan.sxsaj.R;
import com.misavan.sxsaj.util.GlobalHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EditSearchAdapter extends BaseAdapter implements Filterable {

	private final NameFilter mNameFilter = new NameFilter();
	private Context mContext;

	public EditSearchAdapter(Context context,
			List<HashMap<String, String>> arrayList) {
		this.mArrayList = arrayList;
		mContext = context;
	}

	/**
	 * This is the same list object passed to the constructor. publishResults empties and refills
	 * it, so the caller's list changes too.
	 */
	protected List<HashMap<String, String>> mArrayList;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final HashMap<String, String> mdata = mArrayList.get(position);

		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.simple_item_model, null);

			viewHolder = new ViewHolder();
			viewHolder.tv_id = (TextView) convertView.findViewById(R.id.tv_id);
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// These null checks cover a layout that lacks either view id, since findViewById then
		// returns null.
		if (viewHolder.tv_id != null) {
			viewHolder.tv_id.setText(mdata.get("id"));
		}
		if (viewHolder.tv_name != null) {
			viewHolder.tv_name.setText(mdata.get("name"));// 设置名字
		}
		return convertView;
	}

	private class ViewHolder {
		TextView tv_id;
		TextView tv_name;
	}

	@Override
	public int getCount() {
		return mArrayList == null ? 0 : mArrayList.size();
	}

	@Override
	public Filter getFilter() {
		return mNameFilter;
	}

	@Override
	public Object getItem(int position) {
		return mArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, so ids do not tell rows apart.
		return Long.MIN_VALUE;
	}

	class NameFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults filterResults = new FilterResults();
			/**
			 * search by name
			 */
			if (!TextUtils.isEmpty(constraint)) {
				List<HashMap<String, String>> values = new ArrayList<HashMap<String, String>>();
				// Matching is a case-sensitive substring test on the name entry. For the
				// constraint ab, the names abc and xab match and xb does not.
				for (HashMap<String, String> value : GlobalHelper.mFilteredArrayList) {
					String name = value.get("name");
					System.out.println("---> name=" + name);
					if (name.contains(constraint)) {
						values.add(value);
					}
				}
				filterResults.count = values.size();
				filterResults.values = values;
			}
			/**
			 * origin data
			 */
			else {
				filterResults.values = GlobalHelper.mFilteredArrayList;
				filterResults.count = GlobalHelper.mFilteredArrayList.size();
			}

			return filterResults;
		}

		@Override
		protected void publishResults(CharSequence arg0, FilterResults results) {
			// This runs on the UI thread after filtering. The shown list is cleared first, so a
			// zero count leaves it empty and the adapter is invalidated rather than refreshed.
			mArrayList.clear();
			/**
			 * no search results
			 */
			if (results.count == 0) {
				notifyDataSetInvalidated();
			} else {
				/**
				 * have search results
				 */
				mArrayList.addAll((List<HashMap<String, String>>) results.values);
				notifyDataSetChanged();
			}
		}
	}
}
