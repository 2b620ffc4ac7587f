/*
 * Binds a list of GeneralItem records into ListView rows. The count and items come straight from
 * the supplied list, and getView fills a row layout with an image, name, phone, address, type and
 * distance for the record at that position. Recycled row views are reused, but their child views
 * are looked up again on each bind.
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

public class LeisureListAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Held by reference, not copied, and positions index straight into it.
	 */
	private List<GeneralItem> items;

	/**
	 * These fields hold only the children of the row bound most recently, because each getView
	 * call overwrites them.
	 */
	private ImageView hotelItemImage;
	private TextView hotelItemName;
	private TextView hotelItemPhone;
	private TextView hotelItemAddress;
	private TextView hotelItemType;
	private TextView hotelItemDistance;
	
	public LeisureListAdapter(List<GeneralItem> items,Context context){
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
	public View getView(final int position, View view, ViewGroup parent) {
		if(view == null){
			view = MyApp.inflater.inflate(R.layout.activity_leisurelist_item, null);
		}
		hotelItemImage = (ImageView)view.findViewById(R.id.leisure_item_image);
		hotelItemName = (TextView)view.findViewById(R.id.leisure_item_name);
		hotelItemPhone = (TextView)view.findViewById(R.id.leisure_item_phone);
		hotelItemAddress = (TextView)view.findViewById(R.id.leisure_item_address);
		hotelItemType = (TextView)view.findViewById(R.id.leisure_item_type);
		hotelItemDistance = (TextView)view.findViewById(R.id.leisure_item_distance);
		
		// A non-null, non-empty bid selects one image base address, while null or "" selects the
		// other. The record's image path is appended in both cases.
		if (items.get(position).getBid()!=null&&!items.get(position).getBid().isEmpty()) {
			MyApp.utimageLoader.loadImage(hotelItemImage,"http://images.tourapp.example/"+items.get(position).getImagepath());
		} else {
			MyApp.utimageLoader.loadImage(hotelItemImage,"http://media.tourapp.example/"+items.get(position).getImagepath());
		}
		hotelItemName.setText(items.get(position).getName());//显示名称
		hotelItemPhone.setText("电话："+items.get(position).getPhone());//显示电话
		hotelItemAddress.setText("地址："+items.get(position).getAddress());//显示地址
		hotelItemType.setText(items.get(position).getType());//类型
		// Distance is shown as given with "km" appended, so 2.5 becomes "2.5km".
		hotelItemDistance.setText(items.get(position).getDistance()+"km");//距离
		return view;
	}
}
