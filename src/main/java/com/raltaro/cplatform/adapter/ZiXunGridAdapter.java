/*
 * Binds ZiXunTitckBean entries to grid cells showing an image, name, getTitckname text and a red
 * per-person price. Every image loads from the primary host, without the bid check that the list
 * adapters use.
 */
package com.raltaro.cplatform.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltaro.cplatform.R;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.ZiXunTitckBean;
import com.raltaro.cplatform.util.ViewHolder;

import java.util.List;

/**
 * 
 * @ClassName: ZiXunGridAdapter
 * @Description:资讯页面的GridAdapter
 *
 */
public class ZiXunGridAdapter extends BaseAdapter {

	private List<ZiXunTitckBean> beans;
	private ImageView acZxzGridItemImage;
	/**
	 * Reassigned on every getView; they point at the cell being bound only during that call.
	 */
	private TextView acZxzGridItemName, acZxzGridItemTitck, acZxzGridItemPrice;
	
	public ZiXunGridAdapter(List<ZiXunTitckBean> beans) {
		this.beans = beans;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = MyApp.inflater.inflate( 
					R.layout.ac_zxz_data_grid_item, null);
		}
		
		acZxzGridItemImage = (ImageView) ViewHolder.get(convertView, R.id.ac_zxz_grid_item_image);
		acZxzGridItemName = (TextView) ViewHolder.get(convertView, R.id.ac_zxz_grid_item_name);
		acZxzGridItemTitck = (TextView) ViewHolder.get(convertView, R.id.ac_zxz_grid_item_titck);
		acZxzGridItemPrice = (TextView) ViewHolder.get(convertView, R.id.ac_zxz_grid_item_price);
		
		// The bean's image value is appended directly to the primary base address.
		MyApp.utimageLoader.loadImage(acZxzGridItemImage, "http://primary.example/" 
				+ beans.get(position).getImage());
		
		acZxzGridItemName.setText(beans.get(position).getName());
		acZxzGridItemTitck.setText(beans.get(position).getTitckname());
		// The price goes into the markup as it comes, without the decimal cut of the route
		// adapter: 58.5 shows as ￥58.5/人 in red, with the amount in bold.
		acZxzGridItemPrice.setText(Html.fromHtml("<font color=red>" + "￥<b>" 
				+ beans.get(position).getPrice() + "</b>/人</font>"));
		
		return convertView;
	}
}
