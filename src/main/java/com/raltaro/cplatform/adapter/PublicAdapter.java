/*
 * Lists GeneralItem places, each in an activity_public_item row showing its name, phone, address,
 * distance in km and an icon picked from the item's type text. Tapping a row's position view opens
 * SceTrafficActivity with that item's coordinates, address, name, phone and distance as extras.
 * The row's position is stored as the view's tag and read back in the click handler, so the
 * handler looks the item up in the list rather than holding it.
 */
package com.raltaro.cplatform.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltaro.cplatform.R;
import com.raltaro.cplatform.activity.SceTrafficActivity;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.GeneralItem;
import com.raltaro.cplatform.util.ViewHolder;

import java.util.List;

public class PublicAdapter extends BaseAdapter {

	/**
	 * Read on every count, bind and click, so changes the caller makes to this list appear once
	 * rows are bound again.
	 */
	private  List<GeneralItem>itemadapter;
	private  Context context;

	/**
	 * These view fields are reassigned at the start of each getView and hold only the views of the
	 * row bound last.
	 */
	private  ImageView publicItemImage;
	private  TextView  publicItemName;
	private  TextView  publicItemPhone;
	private  TextView  publicItemAddress;
	private  TextView  publicItemPosition;
	private  TextView  publicItemDistance;

	public PublicAdapter(List<GeneralItem> itemadapter, Context context) {
		super();
		this.itemadapter = itemadapter;
		this.context = context;
	}

	@Override
	public int getCount() {

		return itemadapter.size();
	}

	@Override
	public Object getItem(int position) {

		return itemadapter.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@SuppressLint({ "UseValueOf", "DefaultLocale" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {

			convertView = MyApp.inflater.inflate(R.layout.activity_public_item,null);
		}

		publicItemImage = ViewHolder.get(convertView, R.id.image);
		publicItemName =  ViewHolder.get(convertView, R.id.public_item_name);
		publicItemPhone = ViewHolder.get(convertView, R.id.public_item_phone);
		publicItemAddress = ViewHolder.get(convertView, R.id.public_item_address);
		publicItemPosition = ViewHolder.get(convertView, R.id.public_item_position);
		publicItemDistance = ViewHolder.get(convertView, R.id.public_item_distance);

		publicItemName.setText(itemadapter.get(position).getName());
		publicItemPhone.setText("电话："+itemadapter.get(position).getPhone());
		publicItemAddress.setText("地址："+itemadapter.get(position).getAddress());
		// The distance is appended as the getter returns it, so 1.5 becomes 1.5km.
		publicItemDistance.setText(itemadapter.get(position).getDistance()+"km");

		// The tag is rewritten on each bind, so when a row view is recycled for another position,
		// its click handler reads the new position; for example, a row rebound from position 2 to
		// 9 opens item 9.
		publicItemPosition.setTag(position);
		publicItemPosition.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v)  {
				// The tag was stored as an int and comes back boxed, hence the Integer cast; x and
				// y are passed on exactly as the item's getters return them.
				int i=(Integer)v.getTag();
				Intent intent=new Intent(context,SceTrafficActivity.class);
				intent.putExtra("x", itemadapter.get(i).getPosition_x());
				intent.putExtra("y", itemadapter.get(i).getPosition_y());
				intent.putExtra("address", itemadapter.get(i).getAddress());
				intent.putExtra("name", itemadapter.get(i).getName());
				intent.putExtra("phone", itemadapter.get(i).getPhone());
				intent.putExtra("km", itemadapter.get(i).getDistance());
				context.startActivity(intent);

			}
		});

		//设置左侧指定图片
		String type = itemadapter.get(position).getType();
		// Each type string is compared in turn with exact, case-sensitive equals; 汽车服务 and 停车场
		// share the publicpark drawable, and a type that matches none of the listed strings sets
		// no background here.
		if (type.equals("加油站")) publicItemImage.setBackgroundResource(R.drawable.publicgasstation);
		if (type.equals("银行网点")) publicItemImage.setBackgroundResource(R.drawable.publicbank);
		if (type.equals("医疗中心")) publicItemImage.setBackgroundResource(R.drawable.lifemedical);
		if (type.equals("图书馆")) publicItemImage.setBackgroundResource(R.drawable.publicbookshop);
		if (type.equals("培训机构")) publicItemImage.setBackgroundResource(R.drawable.publictrainingcenter);
		if (type.equals("厕所")) publicItemImage.setBackgroundResource(R.drawable.publictoilet);
		if (type.equals("网吧")) publicItemImage.setBackgroundResource(R.drawable.publicintentcafe);
		if (type.equals("药店")) publicItemImage.setBackgroundResource(R.drawable.publicpharmacy);
		if (type.equals("汽车服务")) publicItemImage.setBackgroundResource(R.drawable.publicpark);
		if (type.equals("停车场")) publicItemImage.setBackgroundResource(R.drawable.publicpark);
		if (type.equals("复印打印")) publicItemImage.setBackgroundResource(R.drawable.publiccopier);
		if (type.equals("运动中心")) publicItemImage.setBackgroundResource(R.drawable.lifeboorchang);
		if (type.equals("派出所")) publicItemImage.setBackgroundResource(R.drawable.publicpolicestaticon);
		if (type.equals("超市")) publicItemImage.setBackgroundResource(R.drawable.lifesupermarket);
		if (type.equals("商场")) publicItemImage.setBackgroundResource(R.drawable.lifemarket);
		if (type.equals("花店")) publicItemImage.setBackgroundResource(R.drawable.lifefloristshop);
		if (type.equals("菜市场")) publicItemImage.setBackgroundResource(R.drawable.lifefoodmarket);
		if (type.equals("洗衣店")) publicItemImage.setBackgroundResource(R.drawable.lifelaundry);
		if (type.equals("宠物店")) publicItemImage.setBackgroundResource(R.drawable.lifepetshop);
		if (type.equals("家政服务")) publicItemImage.setBackgroundResource(R.drawable.lifehomeservice);
		if (type.equals("理发店")) publicItemImage.setBackgroundResource(R.drawable.lifebarbershop);
		if (type.equals("充值")) publicItemImage.setBackgroundResource(R.drawable.publicrecharge);

		return convertView;
	}

}
