/*
 * Fills a list with FoodFeatures rows. Each row gets the product's name and an asynchronous load
 * of its picture through MyApp.utimageLoader. The picture's address is the feature's image path
 * appended to one of two hosts, chosen by MyApp.bid.
 */
package com.raltaro.cplatform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltaro.cplatform.R;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.FoodFeatures;
import com.raltaro.cplatform.util.ViewHolder;

import java.util.List;

/**
 * 购物产品: picture and name of each product.
 */
public class ShoppingChanAdapter extends BaseAdapter {
	private List<FoodFeatures> features;
	private Context context;

	public ShoppingChanAdapter(List<FoodFeatures> features, Context context) {
		this.features = features;
		this.context = context;
	}

	@Override
	public int getCount() {
		return features.size();
	}

	@Override
	public Object getItem(int position) {
		return features.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated once and reused, and every field is set again below, so a reused row
		// never keeps stale text.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.frag_shoppingchan_item, null);
		}
		ImageView image = ViewHolder.get(convertView, R.id.frag_shopping_item_image);
		TextView name = ViewHolder.get(convertView, R.id.frag_shopping_item_name);
		// The name is set at once, but the picture may arrive later. The loader's tag check stops
		// a reused row from showing an earlier product's picture.
		name.setText(features.get(position).getName());
		// the same picture hosts as FoodTeSeFrag
		MyApp.utimageLoader.loadImage(image, (MyApp.bid ? "http://b.travelapp.example/"
				: "http://lxt.travelapp.example/") + features.get(position).getImage());
		return convertView;
	}
}
