/*
 * Renders a mixed list in which rows of type "1" are letter headers and all other rows are city
 * names. getLetterPosition turns a letter into a pixel offset for scrolling. getView ignores
 * convertView and inflates a fresh layout on every call, because the two row kinds use different
 * layouts.
 */
package com.raltaro.cplatform.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltaro.cplatform.R;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.CityList;
import com.raltaro.cplatform.view.ListViewMesu;

import java.util.List;

/**
 * 
 * 城市列表适配器
 */
public class CitylistAdapter extends BaseAdapter {

	private View viewletter;// 字母布局
	private View viewcity;// 城市布局
	private TextView cityletter;// 字母赋值
	private TextView citycity;// 城市赋值
	private ListViewMesu cityListview; // 城市列表
	private List<CityList> cityLists;// 集合
	private View listItem;// 索引布局

	// 构造函数获得集合
	public CitylistAdapter(ListViewMesu cityListview, List<CityList> cityLists) {
		this.cityListview = cityListview;
		this.cityLists = cityLists;
	}

	@Override
	public int getCount() {
		return cityLists.size();
	}

	@Override
	public Object getItem(int position) {
		return cityLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 判断类型字母/城市
		if (cityLists.get(position).getType().equals("1")) {
			viewletter = MyApp.inflater.inflate(R.layout.activity_choicecity_letter, null);
			cityletter = (TextView) viewletter.findViewById(R.id.city_main_letter);
			cityletter.setText(cityLists.get(position).getLetter());
			return viewletter;
		} else {
			viewcity = MyApp.inflater.inflate(R.layout.activity_choicecity_city, null);
			citycity = (TextView) viewcity.findViewById(R.id.city_main_city);
			citycity.setText(cityLists.get(position).getName());
			return viewcity;
		}
	}

	// 索引位置获得方法，找不到时返回-1
	public int getLetterPosition(String letter) {
		// Sums the measured heights of rows 0 to i-1, building each one with getView and measuring
		// it unconstrained, then adds the divider height times i. For example, rows of 40 and 60
		// px before a match at i=2 with 1 px dividers give 100+2=102. The match row's own height
		// is not included, and if no row matches the result is -1.
		int height = 0;
		for (int i = 0; i < cityLists.size(); i++) {
			if (cityLists.get(i).getLetter().equals(letter)) {
				height += cityListview.getDividerHeight()*i;
				return height;
			}
			listItem = getView(i, null, null);
			listItem.measure(0, 0);
			height += listItem.getMeasuredHeight();
		}
		return -1;
	}
}
