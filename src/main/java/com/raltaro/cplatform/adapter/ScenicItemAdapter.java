/*
 * Shows Scenicitem entries as rows with a name, a price prefixed by the yen sign and a button. The
 * row layout is inflated only when no recycled view is offered, and its children are found through
 * ViewHolder.get on each bind.
 */
package com.raltaro.cplatform.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltaro.cplatform.R;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.Scenicitem;
import com.raltaro.cplatform.util.ViewHolder;

import java.util.List;

public class ScenicItemAdapter extends BaseAdapter {

	/**
	 * Read by position in getCount, getItem and getView. It is held by reference, so changes to it
	 * appear after notifyDataSetChanged.
	 */
	private List<Scenicitem> titcks;
	private Context context;
	
	public ScenicItemAdapter(List<Scenicitem> titcks, Context context) {
		this.titcks = titcks;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return titcks.size();
	}

	@Override
	public Object getItem(int position) {
		return titcks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = MyApp.inflater.inflate( 
					R.layout.frag_scenic_titck_item, null);
		}
		TextView name = (TextView) ViewHolder.get(convertView, R.id.scenic_titck_item_name);
		TextView price = (TextView) ViewHolder.get(convertView, R.id.scenic_titck_item_price);
		TextView btn = (TextView) ViewHolder.get(convertView, R.id.scenic_titck_item_btn);
		
		name.setText(titcks.get(position).getName());
		// The price is concatenated as it comes, so a price of 80 shows as ¥80.
		price.setText("¥" + titcks.get(position).getPrice());
		
		// The button carries its row position as a tag, so code handling the click can tell which
		// row it belongs to.
		btn.setTag(position);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		return convertView;
	}

}
