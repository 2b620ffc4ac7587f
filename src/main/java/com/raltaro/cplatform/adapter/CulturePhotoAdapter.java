/*
 * Shows a grid of ImagePath thumbnails sized from the screen width. Tapping one opens
 * ViewpagerPicActivity with the whole list and the tapped index. The image host comes from the
 * global MyApp.bid flag, so every thumbnail uses the same host regardless of the item.
 */
package com.raltaro.cplatform.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raltaro.cplatform.R;
import com.raltaro.cplatform.activity.ViewpagerPicActivity;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.ImagePath;
import com.raltaro.cplatform.util.ViewHolder;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 相册列表适配器
 */
public class CulturePhotoAdapter extends BaseAdapter {

	private List<ImagePath> strings;
	private Context context;

	public CulturePhotoAdapter(Context context, List<ImagePath> strings) {
		this.context = context;
		this.strings = strings;
	}

	@Override
	public int getCount() {
		return strings.size();
	}

	@Override
	public Object getItem(int position) {
		return strings.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = MyApp.inflater.inflate(
					R.layout.frag_scenic_galley_item, null);
		}
		ImageView imageView = (ImageView) ViewHolder.get(convertView,
				R.id.gallery_item);
		// Each thumbnail is a third of MyApp.s_w wide and a quarter of it tall, using integer
		// division. At 1080 px this gives 360 by 270.
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(MyApp.s_w / 3,
				MyApp.s_w / 4);
		imageView.setLayoutParams(layout);
		// The position is stored under a keyed tag, and onClick reads it back with the same key. A
		// plain setTag on this view would therefore not overwrite it.
		imageView.setTag(R.id.date_first, position);
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int tag = (Integer) v.getTag(R.id.date_first);
				Intent intent = new Intent(context, ViewpagerPicActivity.class);
				Bundle bundle = new Bundle();
				// The whole list is passed so the viewer can page through every photo, starting at
				// "id". The cast throws ClassCastException if the list's runtime class is not
				// Serializable.
				bundle.putSerializable("beans", (Serializable)strings);
				bundle.putInt("id", tag);
				intent.putExtra("bundle", bundle);
				context.startActivity(intent);
			}
		});
		if (MyApp.bid) {
			MyApp.utimageLoader.loadImage(imageView, "http://b.cityguide.example/"
					+ strings.get(position).getPath());
		} else {
			MyApp.utimageLoader.loadImage(imageView, "http://main.cityguide.example/"
					+ strings.get(position).getPath());
		}
		return convertView;
	}

}
