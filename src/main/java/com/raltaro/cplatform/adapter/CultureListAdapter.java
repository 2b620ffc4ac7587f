/*
 * Binds a list of GeneralItem venues, each row showing an image, name, address, time, type and
 * distance. Rows are recycled through convertView, and every child view is looked up again with
 * findViewById on each bind. The fields therefore hold only the latest row's views.
 */
package com.raltaro.cplatform.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltaro.cplatform.R;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.GeneralItem;

import java.util.List;

/**
 *	文化馆列表的适配器
 */
public class CultureListAdapter extends BaseAdapter{

	private List<GeneralItem> items;//文化馆的数组
	private ImageView cultureItemImage;//文化馆的图片
	private TextView cultureItemName;//文化馆的名称
	private TextView cultureItemAddress;//文化馆的地址
	private TextView cultureItemPhone;//文化馆的时间
	private TextView cultureItemType;//文化馆的类型
	private TextView cultureItemDistance;//文化馆的距离
	
	public CultureListAdapter(List<GeneralItem> items) {
		this.items = items;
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
		if(convertView==null){
			convertView = MyApp.inflater.inflate(R.layout.activity_culturelist_item, null);
		}
		cultureItemImage = (ImageView) convertView.findViewById(R.id.culture_item_image);
		cultureItemName = (TextView) convertView.findViewById(R.id.culture_item_name);
		cultureItemPhone = (TextView) convertView.findViewById(R.id.culture_item_phone);
		cultureItemAddress = (TextView) convertView.findViewById(R.id.culture_item_address);
		cultureItemType = (TextView) convertView.findViewById(R.id.culture_item_type);
		cultureItemDistance = (TextView) convertView.findViewById(R.id.culture_item_distance);
		// A non-null, non-empty bid selects the first image host; a null or empty bid selects the
		// second. In both cases the image path is appended to the host as it is, with no separator
		// added.
		if(items.get(position).getBid()!=null&&!items.get(position).getBid().isEmpty()){
			MyApp.utimageLoader.loadImage(cultureItemImage, "http://b.cityguide.example/"+items.get(position).getImagepath());
		}else{
			MyApp.utimageLoader.loadImage(cultureItemImage, "http://main.cityguide.example/"+items.get(position).getImagepath());
		}
		cultureItemName.setText(items.get(position).getName());
		cultureItemAddress.setText("地址："+items.get(position).getAddress());
		// The view with the phone id is filled from getTime, under a time label.
		cultureItemPhone.setText("时间："+items.get(position).getTime());
		cultureItemType.setText(items.get(position).getType());
		// Distance is shown exactly as stored with a "km" suffix, with no conversion or rounding.
		cultureItemDistance.setText(items.get(position).getDistance()+"km");
		return convertView;
	}

}
