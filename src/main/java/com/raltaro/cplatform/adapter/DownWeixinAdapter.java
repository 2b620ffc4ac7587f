/*
 * Shows a list of DownApp entries, each row with an icon, name and description, using ViewHolder
 * lookups on recycled rows. The download view is tagged with its row position on each bind.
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
import com.raltaro.cplatform.bean.DownApp;
import com.raltaro.cplatform.util.ViewHolder;

import java.util.List;

/**
 * 
 * 微信推荐的列表适配器
 */
public class DownWeixinAdapter extends BaseAdapter {

	private List<DownApp> apps;
	private Context context;

	public DownWeixinAdapter(List<DownApp> apps, Context context) {
		this.context = context;
		this.apps = apps;
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = MyApp.inflater.inflate(
					R.layout.frag_down_weixin_item, null);
		}
		ImageView image = (ImageView) ViewHolder.get(convertView,
				R.id.down_weixin_item_image);
		TextView name = (TextView) ViewHolder.get(convertView,
				R.id.down_weixin_item_name);
		TextView text = (TextView) ViewHolder.get(convertView,
				R.id.down_weixin_item_text);
		TextView down = (TextView) ViewHolder.get(convertView,
				R.id.down_weixin_item_down);
		// The icon path is given to the loader unchanged, with no host prefixed, unlike the venue
		// list adapters.
		MyApp.utimageLoader.loadImage(image, apps.get(position).getPathimage());
		name.setText(apps.get(position).getName());
		text.setText(apps.get(position).getText());
		// The position tag is rewritten on every bind, so a recycled view refers to the row it now
		// shows.
		down.setTag(position);
		down.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		return convertView;
	}

}
