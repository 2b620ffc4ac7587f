/*
 * Lists SetAccAddress entries with name, phone, address and a check mark whose visibility follows
 * each entry's getIscheck value. It takes no Context and inflates rows through MyApp.inflater.
 */
package com.raltaro.cplatform.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltaro.cplatform.R;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.SetAccAddress;
import com.raltaro.cplatform.util.ViewHolder;

import java.util.List;

public class SetAccAddressAdapter extends BaseAdapter {

	/**
	 * Held by reference from the constructor; changes show after notifyDataSetChanged.
	 */
	private List<SetAccAddress> addresses;
	
	public SetAccAddressAdapter(List<SetAccAddress> addresses) {
		this.addresses = addresses;
	}
	
	@Override
	public int getCount() {
		return addresses.size();
	}

	@Override
	public Object getItem(int position) {
		return addresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = MyApp.inflater.inflate( 
					R.layout.set_acc_add_item, null);
		}
		
		// Children are looked up on every bind through ViewHolder.get, using the ids of
		// set_acc_add_item.
		TextView name = (TextView) ViewHolder.get(convertView,  R.id.set_acc_add_name);
		TextView phone = (TextView) ViewHolder.get(convertView,  R.id.set_acc_add_phone);
		TextView address = (TextView) ViewHolder.get(convertView,  R.id.set_acc_add_add);
		ImageView check = (ImageView) ViewHolder.get(convertView,  R.id.set_acc_add_check);
		
		// getIscheck must not return null. The value "1" makes the check mark INVISIBLE, which
		// keeps its space; any other value makes it VISIBLE.
		if (addresses.get(position).getIscheck().equals("1")) {
			check.setVisibility(View.INVISIBLE);
		} else {
			check.setVisibility(View.VISIBLE);
		}
		
		// All three texts are set on every bind, so a recycled row never keeps a previous entry's
		// data.
		name.setText(addresses.get(position).getName());
		phone.setText(addresses.get(position).getPhone());
		address.setText(addresses.get(position).getAddress());
		
		return convertView;
	}
}
