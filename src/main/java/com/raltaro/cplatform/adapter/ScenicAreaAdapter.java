/*
 * Lists WeatherAreaArea names in poparea_item rows and marks one position as selected. The
 * selected row shows its icon on the sortb background, while every other row hides the icon on
 * sorta. The selected index starts at 0 and changes only through setI.
 */
package com.raltaro.cplatform.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltaro.cplatform.R;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.WeatherAreaArea;
import com.raltaro.cplatform.util.ViewHolder;

import java.util.List;

public class ScenicAreaAdapter extends BaseAdapter {

	private List<WeatherAreaArea> areaCities;

	private int i = 0;

	public ScenicAreaAdapter(List<WeatherAreaArea> areaCities) {
		super();
		this.areaCities = areaCities;
	}

	@Override
	public int getCount() {

		return areaCities.size();
	}

	@Override
	public Object getItem(int position) {

		return areaCities.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = MyApp.inflater
					.inflate(R.layout.poparea_item, null);

		}
		TextView area_name = ViewHolder.get(convertView, R.id.popareacityname);
		TextView area_ico = ViewHolder.get(convertView, R.id.popareacityico);
		area_name.setText(areaCities.get(position).getName());

		// Both branches set the icon and the background, so a recycled row never keeps another
		// row's highlight; with i set to 3, only row 3 is marked.
		if (i == position) {
			area_ico.setVisibility(View.VISIBLE);
			convertView.setBackgroundResource(R.drawable.sortb);
		} else {
			area_ico.setVisibility(View.INVISIBLE);
			convertView.setBackgroundResource(R.drawable.sorta);
		}

		return convertView;
	}

	/**
	 * Only stores the index; rows show the new selection the next time they are bound.
	 */
	public void setI(int i) {
		this.i = i;
	}

}
