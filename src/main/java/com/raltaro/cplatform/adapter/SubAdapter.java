/*
 * Shows the PopType entries whose parent id equals foodpoition, each row with a name and a number.
 * getCount rebuilds the filtered list and getView reads from it, so getCount must run after cities
 * or foodpoition change and before getView. A ListView does this when the adapter is set or
 * notified.
 */
package com.raltaro.cplatform.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltaro.cplatform.R;
import com.raltaro.cplatform.activity.PopType;
import com.raltaro.cplatform.app.MyApp;

import java.util.ArrayList;
import java.util.List;

public class SubAdapter extends BaseAdapter {
	private List<PopType> cities;
	/**
	 * Filtered subset, rebuilt in getCount; it is empty until the first getCount call.
	 */
	private List<PopType> length = new ArrayList<PopType>();
	/**
	 * Being public, it can be changed from outside; a new value takes effect at the next getCount.
	 */
	public int foodpoition;
	Context context;

	public SubAdapter(List<PopType> cities, int foodpoition) {
		this.cities = cities;
		this.foodpoition = foodpoition;
	}

	@Override
	public int getCount() {
		// Collect the entries whose parent id matches the selected position
		if (cities != null) {
			// Cleared before refilling, because without this each getCount call would append the
			// same matches again. If cities is null, the previous filtered list is kept and its
			// size is returned.
			length.clear();
			for (int i = 0; i < cities.size(); i++) {
				int suparentid= cities.get(i).getParentid();
				if (foodpoition == suparentid) {
					length.add(cities.get(i));
				}
			}
		}
		return length.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The holder is created only together with a new view and stored as its tag, so recycled
		// views reuse it instead of calling findViewById again.
		if (convertView == null) {
			convertView = MyApp.inflater.inflate(R.layout.sublist_item, null);
			holder = new ViewHolder();
			holder.tvSufood = (TextView) convertView.findViewById(R.id.tv_sufood);
			holder.suNum=  (TextView) convertView.findViewById(R.id.sunum);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		int suparentid = cities.get(position).getParentid();
		holder.suNum.setText(length.get(position).getNumber());
		holder.tvSufood.setText(length.get(position).getName());
		return convertView;
	}

	/**
	 * Holds the two text views of sublist_item. This nested class is the ViewHolder used in this
	 * file; the util ViewHolder is not imported here.
	 */
	public static class ViewHolder {
		TextView tvSufood,suNum;
	}
}
