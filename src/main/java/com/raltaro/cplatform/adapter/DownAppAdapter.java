/*
 * Lists recommended apps, each row showing an icon, name, download count, size, description, two
 * badge images and a star rating. A tap on the download view starts DownloadService with that
 * app's download URL and name. Rows are recycled, and views are found through ViewHolder.get on
 * each bind.
 */
package com.raltaro.cplatform.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.raltaro.cplatform.R;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.DownApp;
import com.raltaro.cplatform.receiver.DownloadService;
import com.raltaro.cplatform.util.ViewHolder;

import java.util.List;

/**
 * 
 * 下载推荐
 */
public class DownAppAdapter extends BaseAdapter {

	private List<DownApp> apps;
	private Context context;

	public DownAppAdapter(List<DownApp> apps, Context context) {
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
			convertView = MyApp.inflater
					.inflate(R.layout.frag_down_app_item, null);

		}
		ImageView image = (ImageView) ViewHolder.get(convertView,
				R.id.down_item_image);
		TextView name = (TextView) ViewHolder.get(convertView,
				R.id.down_item_name);
		TextView down = (TextView) ViewHolder.get(convertView,
				R.id.down_item_down);
		ImageView guan = (ImageView) ViewHolder.get(convertView,
				R.id.down_item_isguan);
		ImageView you = (ImageView) ViewHolder.get(convertView,
				R.id.down_item_isyou);
		RatingBar start = (RatingBar) ViewHolder.get(convertView,
				R.id.down_item_start);
		TextView time = (TextView) ViewHolder.get(convertView,
				R.id.down_item_time);
		TextView size = (TextView) ViewHolder.get(convertView,
				R.id.down_item_size);
		TextView text = (TextView) ViewHolder.get(convertView,
				R.id.down_item_text);

		MyApp.utimageLoader.loadImage(image, apps.get(position).getPathimage());
		name.setText(apps.get(position).getName());
		time.setText(apps.get(position).getTimes() + "次下载");
		size.setText(apps.get(position).getSize() + "MB");
		text.setText(apps.get(position).getText());
		if(apps.get(position).getIsguanfang()){
			guan.setBackgroundResource(R.drawable.guang);
		} else {
			// Resource 0 removes the background. Without this, a recycled row would keep the badge
			// of the app it showed before.
			guan.setBackgroundResource(0);
		}
		if(apps.get(position).getIsyouzhi()){
			// The second badge uses the same drawable as the first.
			you.setBackgroundResource(R.drawable.guang);
		} else {
			you.setBackgroundResource(0);
		}
		String startstring = apps.get(position).getStart();
		// The star count is fixed at five, and the rating is parsed from a string. An empty string
		// skips setRating entirely. Any other non-integer text makes parseInt throw
		// NumberFormatException, and a null value fails at equals before that.
		start.setNumStars(5);
		if(!startstring.equals("")){
			start.setRating(Integer.parseInt(startstring));
		}
		down.setTag(position);
		down.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tag is set on every bind, so the service receives the app this row shows
				// now, not the one the recycled view displayed first.
				int tag = (Integer) v.getTag();
				Intent intent = new Intent(context,DownloadService.class);
				intent.putExtra("url", apps.get(tag).getPathdown());
				intent.putExtra("name", apps.get(tag).getName());
				context.startService(intent);
			}
		});

		return convertView;
	}

}
