/*
 * Shows Scenicitem entries in ac_zxz_data_list_item rows with an image, name, phone, address, type
 * and distance from the scenic area. The item's isCplant flag picks which of two fixed base
 * addresses its image path is appended to. MyApp.utimageLoader then loads the result into the
 * row's image view.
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
import com.raltaro.cplatform.bean.Scenicitem;
import com.raltaro.cplatform.util.ViewHolder;

import java.util.List;

public class ScenicBlogAdapter extends BaseAdapter {

	private List<Scenicitem> items;
	private Context context;
	private ImageView vimage;
	private TextView vname;
	private TextView vphone;
	private TextView vtype;
	private TextView vaddress;
	private TextView vdistance;

	public ScenicBlogAdapter(Context context, List<Scenicitem> items) {
		super();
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
					R.layout.ac_zxz_data_list_item, null);
		}

		// The view fields are reassigned here on every call and only ever refer to the row being
		// bound.
		vimage = ViewHolder.get(convertView, R.id.ac_zxz_list_item_image);
		vname = ViewHolder.get(convertView, R.id.ac_zxz_list_item_name);
		vphone = ViewHolder.get(convertView, R.id.ac_zxz_list_item_phone);
		vaddress = ViewHolder.get(convertView, R.id.ac_zxz_list_item_address);
		vtype = ViewHolder.get(convertView, R.id.ac_zxz_list_item_type);
		vdistance = ViewHolder.get(convertView, R.id.ac_zxz_list_item_distance);

		// The image path is appended unchanged to the chosen base, so it is taken as relative to
		// that base.
		if (items.get(position).isCplant()) {

			MyApp.utimageLoader.loadImage(vimage, "http://img1.tourplatform.example/"
					+ items.get(position).getImage());
		} else {

			MyApp.utimageLoader.loadImage(vimage, "http://img2.tourplatform.example/"
					+ items.get(position).getImage());
		}

		vaddress.setText("地址："+items.get(position).getAddress());
		vname.setText(items.get(position).getName());
		vphone.setText("电话："+items.get(position).getPhone());
		vtype.setText(items.get(position).getType());
		// The distance is concatenated between fixed labels, so 2.3 shows as 距景区:2.3km.
		vdistance.setText("距景区:"+items.get(position).getDistance()+"km");

		return convertView;
	}
}
