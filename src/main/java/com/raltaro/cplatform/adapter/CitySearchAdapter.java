/*
 * Lists CityHot items as one name per row, reusing the city list's row layout inflated through
 * MyApp.inflater.
 */
package com.raltaro.cplatform.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltaro.cplatform.R;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.CityHot;
import com.raltaro.cplatform.util.ViewHolder;

import java.util.List;

/**
 * 城市搜索结果: one city name a row, in the city list's row.
 */
public class CitySearchAdapter extends BaseAdapter {
	private List<CityHot> citys;

	public CitySearchAdapter(List<CityHot> citys) {
		// The list is kept, not copied, so changes made to it show once the adapter is told with
		// notifyDataSetChanged.
		this.citys = citys;
	}

	@Override
	public int getCount() {
		return citys.size();
	}

	@Override
	public Object getItem(int position) {
		return citys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A null parent is passed, so the list supplies the row's layout parameters rather
			// than the layout's root.
			convertView = MyApp.inflater.inflate(R.layout.activity_choicecity_city, null);
		}
		TextView name = ViewHolder.get(convertView, R.id.city_main_city);
		name.setText(citys.get(position).getName());
		return convertView;
	}
}
