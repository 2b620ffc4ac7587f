/*
 * Binds a list of ZiXunListBean records to list rows, one inflated ac_zxz_data_list_item layout
 * per row. The constructor fixes the backing list and a type code. getCount and getItem read
 * straight from that list. getView fills the image, name, address, price, phone-or-time, type and
 * distance views for the row at a position, and the type code picks the phone label and whether
 * distance is shown.
 */
package com.raltaro.cplatform.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltaro.cplatform.R;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.ZiXunListBean;
import com.raltaro.cplatform.util.ViewHolder;

import java.util.List;

/**
 * 广场列表
 */
public class ZiXunListTwoAdapter extends BaseAdapter {
	/**
	 * Set once in the constructor. getView checks it against 1 to 6; any other value leaves the
	 * phone, type and distance views holding whatever text the inflated or recycled row already
	 * had.
	 */
	private int type;
	/**
	 * These view references are shared fields, not per row, and getView reassigns them on every
	 * call, so they point only at the row being bound at that moment.
	 */
	private ImageView vimage;
	private TextView vname;
	private TextView vprice;
	private TextView vphone;
	private TextView vaddress;
	private TextView vtype;	
	private TextView vdistance;
	/**
	 * The constructor keeps the caller's list itself, so later changes to it show up once the list
	 * view refreshes.
	 */
	private List<ZiXunListBean> beans;
	
	public ZiXunListTwoAdapter(List<ZiXunListBean> beans, int type) {
		super();
		this.beans = beans;
		this.type = type;
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is just the position, so ids are not stable if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates a new row only when the list view has no recycled row to hand back;
			// otherwise the old row is refilled below.
			convertView = MyApp.inflater.inflate(R.layout.ac_zxz_data_list_item, null);
		}
		vimage=ViewHolder.get(convertView, R.id.ac_zxz_list_item_image);
		vname=ViewHolder.get(convertView, R.id.ac_zxz_list_item_name);
		vprice=ViewHolder.get(convertView, R.id.ac_zxz_list_item_price);
		vphone=ViewHolder.get(convertView, R.id.ac_zxz_list_item_phone);
		vaddress=ViewHolder.get(convertView, R.id.ac_zxz_list_item_address);
		vtype=ViewHolder.get(convertView, R.id.ac_zxz_list_item_type);		
		vdistance=ViewHolder.get(convertView, R.id.ac_zxz_list_item_distance);
		// The image URL is IMAGEB concatenated directly with the bean's image value, with no
		// separator added.
		MyApp.utimageLoader.loadImage(vimage, MyApp.IMAGEB+beans.get(position).getImage());	
		vaddress.setText("地址："+beans.get(position).getAddress());
		vname.setText(beans.get(position).getName());
		// A null or "0" price shows an empty label; otherwise price "88" shows as "￥88起".
		if(beans.get(position).getPrice()==null||beans.get(position).getPrice().equals("0")){
			vprice.setText("");
		}else {
			vprice.setText("￥"+beans.get(position).getPrice()+"起");
		}
		
		if (type == 1) {
			vphone.setText("电话："+beans.get(position).getPhoneortime());
			vtype.setText(beans.get(position).getType());		
			vdistance.setText(beans.get(position).getDistance() + "km");
		}
		if (type == 2) {
			vphone.setText("电话："+beans.get(position).getPhoneortime());
			vtype.setText(beans.get(position).getType());		
			vdistance.setText(beans.get(position).getDistance() + "km");
		}
		// Type 3 labels the same getPhoneortime value as a time instead of a phone number.
		if (type == 3) {
			vphone.setText("时间："+beans.get(position).getPhoneortime());
			vtype.setText(beans.get(position).getType());
			vdistance.setText(beans.get(position).getDistance() + "km");
		}
		if (type == 4) {
			vphone.setText("电话："+beans.get(position).getPhoneortime());
			vtype.setText(beans.get(position).getType());
			vdistance.setText(beans.get(position).getDistance() + "km");
		}
		if(type == 5) {
			vphone.setText("电话："+beans.get(position).getPhoneortime());
			vtype.setText(beans.get(position).getType());
			// Type 5 hides distance with INVISIBLE rather than setting text, so the view keeps its
			// space in the layout.
			vdistance.setVisibility(View.INVISIBLE);
		}
		if(type == 6) {
			vphone.setText("电话："+beans.get(position).getPhoneortime());
			vtype.setText(beans.get(position).getType());
			vdistance.setText(beans.get(position).getDistance() + "km");
		}
		return convertView;
	}

}
