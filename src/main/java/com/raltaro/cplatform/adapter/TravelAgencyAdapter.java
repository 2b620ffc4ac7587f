/*
 * Shows TravelTwoBean entries as travel-agency rows with image, name, address, phone and distance.
 * Each getView call also writes the item's name and image file name into MyApp.sharename and
 * MyApp.shareimagepath, so those globals hold the values of whichever row was bound last.
 */
package com.raltaro.cplatform.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltaro.cplatform.R;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.TravelTwoBean;

import java.util.List;

/**
 * 
 * @ClassName: TravelAgencyAdapter
 * @Description:旅行社适配器
 *
 */
public class TravelAgencyAdapter extends BaseAdapter {

	/**
	 * Held by reference from the constructor.
	 */
	private List<TravelTwoBean> items;

	public TravelAgencyAdapter(List<TravelTwoBean> beans) {
		items = beans;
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

	/**
	 * Declared among the methods but shared by all rows; they are reassigned on every getView.
	 */
	private TextView viewname, viewaddress, viewdistance, viewphone;
	private ImageView viewimage;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = MyApp.inflater.inflate(
					R.layout.frag_travelagency_item, null);
		}

		// Children are found with findViewById on each bind, with no holder caching.
		viewname = (TextView) convertView.findViewById(R.id.frag_travel_agency_item_name);
		viewdistance = (TextView) convertView.findViewById(R.id.frag_travel_agency_item_distance);

		viewimage = (ImageView) convertView.findViewById(R.id.frag_travel_agency_item_image);
		viewaddress = (TextView) convertView.findViewById(R.id.frag_travel_agency_item_address);
		viewphone = (TextView) convertView.findViewById(R.id.frag_travel_agency_item_phone);
		// The image host is primary when bid is non-null and non-empty, and secondary otherwise.
		if (items.get(position).getBid() != null 
				&& !items.get(position).getBid().isEmpty()) {
			MyApp.utimageLoader.loadImage(viewimage, "http://primary.example/" 
					+ items.get(position).getImagepath());
		}else{
			MyApp.utimageLoader.loadImage(viewimage, "http://secondary.example/" 
					+ items.get(position).getImagepath());
		}
		
		viewname.setText(items.get(position).getName());

		// Keep the file name part of the image path for sharing
		MyApp.shareimagepath=items.get(position).getImagepath();
		// The slash is kept: "a/b/c.jpg" gives "/c.jpg". A null image path, or one without '/',
		// is kept as it is.
		if (MyApp.shareimagepath != null && MyApp.shareimagepath.lastIndexOf("/") >= 0) {
			MyApp.shareimagepath=MyApp.shareimagepath.substring(MyApp.shareimagepath.lastIndexOf("/"));
		}
		
		// Like shareimagepath, this is overwritten on every bind, so scrolling the list changes it
		// too.
		MyApp.sharename = items.get(position).getName();
		
		viewaddress.setText("地址：" + items.get(position).getAddress());
		viewphone.setText("电话：" + items.get(position).getPhone());
		// Distance is concatenated with km: a distance of 12 shows as 12km.
		viewdistance.setText(items.get(position).getDistance() + "km");
		return convertView;
	}
}
