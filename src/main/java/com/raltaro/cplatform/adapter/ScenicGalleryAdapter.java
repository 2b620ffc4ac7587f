/*
 * Binds a list of ImagePath entries to gallery cells. Each cell shows one image sized from
 * MyApp.s_w and loaded through MyApp.utimageLoader from one of two base hosts; the global
 * MyApp.bid flag picks the host for every cell at once. Tapping a cell opens ViewpagerPicActivity
 * with the whole list and the tapped position.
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

public class ScenicGalleryAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Kept by reference from the constructor, so getCount, getView and the click handler all see
	 * later changes to the caller's list.
	 */
	private List<ImagePath> strings;
	
	public ScenicGalleryAdapter(Context context, List<ImagePath> strings) {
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
		
		ImageView imageView = (ImageView) ViewHolder.get(convertView, R.id.gallery_item);
		
		// Width is half of MyApp.s_w and height two fifths of it, with integer division: with s_w
		// = 1000 the image is 500 by 400, and with s_w = 1081 it is 540 by 432.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( 
				MyApp.s_w / 2, MyApp.s_w * 2 / 5);
		imageView.setLayoutParams(lp);
		
		// The click handler reads the position back from this tag, so the tag is set again on
		// every bind, just as the listener is replaced.
		imageView.setTag(R.id.date_first, position);
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int id = (Integer)v.getTag(R.id.date_first);
				Intent intent = new Intent(context, ViewpagerPicActivity.class);
        		Bundle mBundle = new Bundle();
        		// The cast needs the list's runtime class to implement Serializable, as ArrayList
        		// does. The receiver gets the list under "beans" and the start index under "id",
        		// both inside the "bundle" extra.
        		mBundle.putSerializable ("beans", (Serializable) strings);
        		mBundle.putInt("id", id);
        		intent.putExtra("bundle",mBundle);
        		context.startActivity(intent);
			}
		});

		// Unlike the list adapters, the host is chosen by a global flag here, not by a field of
		// the item.
		if (MyApp.bid) {
			MyApp.utimageLoader.loadImage(imageView, "http://primary.example/" 
					+ strings.get(position).getPath());
		}else{
			MyApp.utimageLoader.loadImage(imageView, "http://secondary.example/" 
					+ strings.get(position).getPath());
		}
		
		return convertView;
	}
}
