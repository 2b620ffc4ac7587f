/*
 * Shows GeneralItem entries as information rows with name, area, service phone, address, distance
 * and an open marker. The caller supplies the list, and the adapter keeps a reference to it and
 * reads it on every call.
 */
package com.raltaro.cplatform.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltaro.cplatform.R;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.GeneralItem;
import com.raltaro.cplatform.util.ViewHolder;

import java.util.List;

public class ScenicZXListAdapter extends BaseAdapter {

	/**
	 * Reassigned on every getView; between calls they hold the children of the last row bound.
	 */
	private TextView name, open, area, phone, address, distance;

	private List<GeneralItem> items;

	public ScenicZXListAdapter(List<GeneralItem> items) {
		this.items = items;
		System.out.println(items.toArray());
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = MyApp.inflater.inflate(
					R.layout.activity_zixun_item, null);
		}

		name = (TextView) ViewHolder.get(convertView,
				R.id.travel_zixun_item_name);
		open = (TextView) ViewHolder.get(convertView,
				R.id.travel_zixun_item_open);
		area = (TextView) ViewHolder.get(convertView,
				R.id.travel_zixun_item_area);
		phone = (TextView) ViewHolder.get(convertView,
				R.id.travel_zixun_item_phone);
		address = (TextView) ViewHolder.get(convertView,
				R.id.travel_zixun_item_address);
		distance = (TextView) ViewHolder.get(convertView,
				R.id.travel_zixun_item_distance);

		name.setText(items.get(position).getName());
		area.setText(items.get(position).getArea());
		phone.setText("服务电话：" + items.get(position).getPhone());
		address.setText("地址：" + items.get(position).getAddress());
		distance.setText(items.get(position).getDistance() + "km");

		// isIsopen sets the marker in both directions, which recycled rows need: without the else
		// branch, a row reused from an open item would keep showing the marker. INVISIBLE keeps
		// the marker's space so the layout does not shift.
		if (items.get(position).isIsopen()) {
			open.setVisibility(View.VISIBLE);
		} else {
			open.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}
}
