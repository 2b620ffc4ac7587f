/*
 * Fills scenic-spot rows from GeneralItem entries: image, name, time, address, type, starting
 * price, a rating badge and distance. The image host is chosen per item by whether getBid is
 * non-empty. The view fields are reassigned on every getView call, so between calls they refer to
 * the children of the last row bound.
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
import com.raltaro.cplatform.util.ViewHolder;

import java.util.List;

public class ScenicListAdapter extends BaseAdapter {

	private Context context;
	private ImageView image;
	private TextView name, price, time, address, type, start, distance;
	/**
	 * Scratch value for the rating text, reset from the item on every bind.
	 */
	private String starttext = "";
	
	private List<GeneralItem> items;
	
	public ScenicListAdapter(List<GeneralItem> items, Context context) {
		this.items = items;
		this.context = context;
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
					R.layout.activity_scenicspots_item, null);
		}
		
		image = (ImageView) ViewHolder.get(convertView, R.id.image);
		name = (TextView) ViewHolder.get(convertView, R.id.name);
		price = (TextView) ViewHolder.get(convertView, R.id.price);
		time = (TextView) ViewHolder.get(convertView, R.id.time);
		address = (TextView) ViewHolder.get(convertView, R.id.address);
		type = (TextView) ViewHolder.get(convertView, R.id.type);
		start = (TextView) ViewHolder.get(convertView, R.id.start);
		distance = (TextView) ViewHolder.get(convertView, R.id.distance);
		
		// A null or empty bid selects the secondary host; any other bid selects the primary one.
		// The item's image path is appended to the chosen host.
		if (items.get(position).getBid() != null 
				&& !items.get(position).getBid().isEmpty()) {
			MyApp.utimageLoader.loadImage(image, "http://primary.example/" 
					+ items.get(position).getImagepath());
		}else{
			MyApp.utimageLoader.loadImage(image, "http://secondary.example/" 
					+ items.get(position).getImagepath());
		}
		
		name.setText(items.get(position).getName());
		time.setText("时间：" + items.get(position).getTime());
		address.setText("地址：" + items.get(position).getAddress());
		type.setText(items.get(position).getType());
		// getPriceticket must not be null. A ticket price of "0" leaves the price blank; otherwise
		// "50" shows as ￥50起.
		if (items.get(position).getPriceticket().equals("0")) {
			price.setText("");
		}else{
			price.setText("￥" + items.get(position).getPriceticket() + "起");
		}
		
		starttext = items.get(position).getStart();
		// Null, "0" and "1" hide the badge with INVISIBLE, so the row keeps its space. "2" to "5"
		// become the matching A-level label: "4" gives 4A景区. Any other value is shown as it is.
		if (starttext == null || starttext.equals("0")||starttext.equals("1")) {
			start.setVisibility(View.INVISIBLE);
		}else {
			if (starttext.equals("2")) {
				starttext="2A景区";
			}
			if (starttext.equals("3")) {
				starttext="3A景区";
			}
			if (starttext.equals("4")) {
				starttext="4A景区";
			}
			if (starttext.equals("5")) {
				starttext="5A景区";
			}
			// Visibility is set in both branches because a recycled row may have been hidden for
			// an earlier item.
			start.setVisibility(View.VISIBLE);
			start.setText(starttext);
		}
		
		// Distance is concatenated with km, so a value of 3.2 shows as 3.2km.
		distance.setText(items.get(position).getDistance() + "km");
		
		return convertView;
	}
}
