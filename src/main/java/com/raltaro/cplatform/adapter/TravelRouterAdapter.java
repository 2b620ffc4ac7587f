/*
 * Binds TravelTwoBean entries to travel-route rows with image, name, type and a red per-person
 * price. The image host follows the item's bid, as in the other list adapters, and the price is
 * cut to its integer part before it is rendered as HTML.
 */
package com.raltaro.cplatform.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltaro.cplatform.R;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.TravelTwoBean;
import com.raltaro.cplatform.util.ViewHolder;

import java.util.List;

/**
 * 
 * @ClassName: TravelRouterAdapter
 * @Description:旅游路线适配器
 *
 */
public class TravelRouterAdapter extends BaseAdapter {

	private List<TravelTwoBean> items;

	private Context context;
	
	public TravelRouterAdapter(List<TravelTwoBean> beans, Context context) {
		items = beans;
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

	/**
	 * Shared by all rows and reassigned in getView.
	 */
	private ImageView image;
	private TextView name, titck, price;
	/**
	 * Scratch price text, recomputed from the item on each bind.
	 */
	private String str;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = MyApp.inflater.inflate(
					R.layout.frag_travelrouter_item, null);
		}

		image = (ImageView) ViewHolder.get(convertView, R.id.frag_travelroute_item_image);
		name = (TextView) ViewHolder.get(convertView, R.id.frag_travelroute_item_name);
		titck = (TextView) ViewHolder.get(convertView, R.id.frag_travelroute_item_titck);
		price = (TextView) ViewHolder.get(convertView, R.id.frag_travelroute_item_price);

		if (items.get(position).getBid() != null 
				&& !items.get(position).getBid().isEmpty()) {
			MyApp.utimageLoader.loadImage(image, "http://primary.example/" 
					+ items.get(position).getImagepath());
		}else{
			MyApp.utimageLoader.loadImage(image, "http://secondary.example/" 
					+ items.get(position).getImagepath());
		}
		
		name.setText(items.get(position).getName());
		titck.setText(items.get(position).getType());
		// Show only the integer part of the price
		str = items.get(position).getPrice();
		if (str != null && str.contains(".")) {
			// This truncates rather than rounds: "199.90" gives "199", and "199", having no dot,
			// is shown whole.
			str = str.substring(0, str.indexOf("."));
		}
		// Html.fromHtml turns the markup into styled text, so the whole price shows in red with
		// the amount in bold, as in ￥199/人.
		price.setText(Html.fromHtml("<font color=red>" + "￥<b>" + str + "</b>/人</font>"));

		return convertView;
	}
}
