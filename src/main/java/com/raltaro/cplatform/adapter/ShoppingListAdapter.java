/*
 * Binds GeneralItem entries to shopping rows: image, name, address, phone, type and distance. The
 * image comes through MyApp.utimageLoader, from the primary host when the item's bid is non-empty
 * and from the secondary host otherwise. The view fields are shared by all rows and reassigned on
 * each call, so they point at the row being bound only while getView runs.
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

/**
 * 
 * @ClassName: ShoppingListAdapter
 * @Description:商品列表适配器
 *
 */
public class ShoppingListAdapter extends BaseAdapter {

	private TextView shoppingItemName, shoppingItemAddress,
			shoppingItemDistance, shoppingItemPhone, shoppingItemType;
	private ImageView shoppingItemImage;

	private List<GeneralItem> items;
	private Context context;

	public ShoppingListAdapter(List<GeneralItem> items, Context context) {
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
					R.layout.activity_shoppinglist_item, null);
		}

		shoppingItemName = (TextView) ViewHolder.get(convertView,
				R.id.shopping_item_name);
		shoppingItemDistance = (TextView) ViewHolder.get(convertView,
				R.id.shopping_item_distance);
		shoppingItemImage = (ImageView) ViewHolder.get(convertView,
				R.id.shopping_item_image);
		shoppingItemAddress = (TextView) ViewHolder.get(convertView,
				R.id.shopping_item_address);
		shoppingItemPhone = (TextView) ViewHolder.get(convertView,
				R.id.shopping_item_phone);
		shoppingItemType = (TextView) ViewHolder.get(convertView,
				R.id.shopping_item_type);

		// Null and empty bids both select the secondary host. An item with bid "7" and image path
		// p.jpg loads p.jpg from the primary one.
		if (items.get(position).getBid() != null
				&& !items.get(position).getBid().isEmpty()) {
			MyApp.utimageLoader.loadImage(shoppingItemImage,
					"http://primary.example/" + items.get(position).getImagepath()
					);
		} else {
			MyApp.utimageLoader.loadImage(shoppingItemImage,
					"http://secondary.example/" + items.get(position).getImagepath()
					);
		}

		shoppingItemName.setText(items.get(position).getName());
		// Address and phone get fixed label prefixes; type is shown without one.
		shoppingItemAddress.setText("地址：" + items.get(position).getAddress());
		shoppingItemPhone.setText("电话：" + items.get(position).getPhone());
		shoppingItemType.setText(items.get(position).getType());
		// Distance is concatenated, so a value of 1.5 shows as 1.5km.
		shoppingItemDistance.setText(items.get(position).getDistance() + "km");

		return convertView;
	}
}
