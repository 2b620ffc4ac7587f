/*
 * Shows each CityHot name on a grid button; a tap stores that city in static MyApp fields chosen
 * by type and then finishes the host activity. With type "0" the name and id are stored, the id in
 * two fields. With type "1" only the name goes to traincity. Any other type stores nothing but
 * still finishes the activity.
 */
package com.raltaro.cplatform.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.raltaro.cplatform.R;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.CityHot;

import java.util.List;

/**
 * 
 * 搜索城市适配器
 */
public class CityGridAdapter extends BaseAdapter {

	private List<CityHot> cityHots;
	private Activity context;
	private String type;

	public CityGridAdapter(List<CityHot> cityHots, Activity context, String type) {
		this.cityHots = cityHots;
		this.context = context;
		this.type = type;
	}

	@Override
	public int getCount() {
		return cityHots.size();
	}

	@Override
	public Object getItem(int position) {
		return cityHots.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = MyApp.inflater.inflate(
					R.layout.activity_choicecity_griditem, null);
		}
		Button btn = (Button) convertView.findViewById(R.id.city_hot);
		// onClick reads the position back from this tag rather than capturing it, so a recycled
		// button always resolves to the city it currently displays.
		btn.setTag(position);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int tag = (Integer) v.getTag();
				if (type.equals("0")) {
					MyApp.checkcity = cityHots.get(tag).getName();
					MyApp.checkcityid = cityHots.get(tag).getId();
					MyApp.checkcityid2 = cityHots.get(tag).getId();
				}
				else if(type.equals("1")){
					MyApp.traincity = cityHots.get(tag).getName();
				}
				context.finish();
			}
		});
		btn.setText(cityHots.get(position).getName());
		return convertView;
	}

}
