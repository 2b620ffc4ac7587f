/*
 * Binds a list of GeneralItem hotels, each row showing an image, name, address, phone, type,
 * starting price and distance. Rows are recycled through convertView, and each child view is
 * looked up with findViewById on every bind. The image host and the price text are chosen per
 * item.
 */
package com.raltaro.cplatform.adapter;

import android.content.Context;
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
 *酒店条目列表适配器
 */
public class HotelListAdapter extends BaseAdapter{

	private List<GeneralItem>items;//酒店集合
	private ImageView hotelItemImage;//酒店图片
	private TextView hotelItemName;//酒店名称
	private TextView hotelItemAddress;//酒店地址
	private TextView hotelItemPhone;//酒店电话
	private TextView hotelItemType;//酒店星级
	private TextView hotelItemCost;//酒店费用
	private TextView hotelItemDistance;//距离
	
	public HotelListAdapter(List<GeneralItem>items,Context context) {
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
		if(convertView == null){
			convertView = MyApp.inflater.inflate(R.layout.activity_hotellist_item, null);
		}
		hotelItemName = (TextView) convertView.findViewById(R.id.hotel_item_name);
		hotelItemCost = (TextView) convertView.findViewById(R.id.hotel_item_coat);
		hotelItemDistance = (TextView) convertView.findViewById(R.id.hotel_item_distance);
		hotelItemImage = (ImageView) convertView.findViewById(R.id.hotel_item_image);
		hotelItemAddress = (TextView) convertView.findViewById(R.id.hotel_item_address);
		hotelItemPhone = (TextView) convertView.findViewById(R.id.hotel_item_phone);
		hotelItemType = (TextView) convertView.findViewById(R.id.hotel_item_type);
		// A non-null, non-empty bid selects the first image host; a null or empty bid selects the
		// second. The image path is appended as it is.
		if(items.get(position).getBid()!=null&&!items.get(position).getBid().isEmpty()){
			MyApp.utimageLoader.loadImage(hotelItemImage, "http://b.cityguide.example/"+items.get(position).getImagepath());
		}else{
			MyApp.utimageLoader.loadImage(hotelItemImage, "http://main.cityguide.example/"+items.get(position).getImagepath());
		}
		hotelItemName.setText(items.get(position).getName());
		hotelItemAddress.setText("地址："+items.get(position).getAddress());
		hotelItemPhone.setText("电话："+items.get(position).getPhone());
		hotelItemDistance.setText(items.get(position).getDistance()+"km");
		hotelItemType.setText(items.get(position).getType());
		// A null price or the string "0" shows no price; any other value is wrapped as "￥" + value
		// + "起". For example, "268" becomes "￥268起". The else branch sets an empty string so that
		// a recycled row does not keep the previous hotel's price.
		if(items.get(position).getPriceticket()!=null&&!items.get(position).getPriceticket().equals("0")){
			hotelItemCost.setText("￥"+items.get(position).getPriceticket()+"起");
		}else{
			hotelItemCost.setText("");
		}
		return convertView;
	}

}
