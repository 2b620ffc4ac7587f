/*
 * Binds a list of GeneralItem eating places, each row showing an image, name, distance, food type,
 * address and phone. Rows are recycled through convertView, and each child view is looked up again
 * with findViewById on every bind. The fields keep only the latest row's views.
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
 *	餐饮列表适配器
 */
public class FoodListAdapter extends BaseAdapter{

	private List<GeneralItem> items;//数组
	private ImageView foodItemImage;//餐饮图片
	private TextView foodItemName;//餐饮名称
	private TextView foodItemAddress;//餐饮地址
	private TextView foodItemPhone;//餐饮电话
	private TextView foodItemFoodtype;//餐饮类型
	private TextView foodItemDistance;//距离
	
	public FoodListAdapter(List<GeneralItem> items) {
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
			convertView = MyApp.inflater.inflate(R.layout.activity_foodlist_item, null);
		}
		foodItemImage = (ImageView) convertView.findViewById(R.id.food_item_image);
		foodItemName = (TextView) convertView.findViewById(R.id.food_item_name);
		foodItemDistance = (TextView) convertView.findViewById(R.id.food_item_distance);
		foodItemFoodtype = (TextView) convertView.findViewById(R.id.food_item_foodtype);
		foodItemAddress = (TextView) convertView.findViewById(R.id.food_item_address);
		foodItemPhone = (TextView) convertView.findViewById(R.id.food_item_phone);
		// A non-null, non-empty bid selects the first image host; otherwise the second is used.
		// The stored image path is appended directly after the host in both cases.
		if(items.get(position).getBid()!=null&&!items.get(position).getBid().isEmpty()){
			MyApp.utimageLoader.loadImage(foodItemImage, "http://b.cityguide.example/"+items.get(position).getImagepath());
		}else{
			MyApp.utimageLoader.loadImage(foodItemImage, "http://main.cityguide.example/"+items.get(position).getImagepath());
		}
		foodItemName.setText(items.get(position).getName());
		foodItemAddress.setText("地址："+items.get(position).getAddress());
		// The phone and address values are prefixed with their labels and shown as stored, so a
		// null value appears as the text "null".
		foodItemPhone.setText("电话："+items.get(position).getPhone());
		foodItemFoodtype.setText(items.get(position).getFoodtype());
		// Distance is shown as stored with a "km" suffix, with no conversion.
		foodItemDistance.setText(items.get(position).getDistance()+"km");
		return convertView;
	}

}
