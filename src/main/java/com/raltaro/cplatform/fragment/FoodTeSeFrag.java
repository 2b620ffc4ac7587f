/*
 * Shows food features, read as a serializable list under the "tese" argument, as stacked rows of
 * two name-and-image cells inside a LinearLayout. onCreate reads the list and onCreateView
 * inflates one row per pair. Each image is loaded through MyApp.utimageLoader from one of two
 * hosts, chosen by MyApp.bid, a flag SceBlogFrag sets from the item the user tapped. onResume and
 * onPause report the page to StatService.
 */
package com.raltaro.cplatform.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.raltaro.cplatform.R;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.FoodFeatures;

import java.util.List;

public class FoodTeSeFrag extends Fragment{

	private LinearLayout linear;
	/**
	 * Number of two-cell rows, rounded up: 5 features give 5/2+1 = 3 rows and 4 give 2.
	 */
	private int count;
	private View linearitem;
	private TextView name;
	private ImageView image;
	private TextView name2;
	private ImageView image2;
	private List<FoodFeatures> features;
	
	public FoodTeSeFrag() {
		super();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing "tese" entry leaves features null, and onCreateView then returns the layout
		// with no rows.
		features = (List<FoodFeatures>) getArguments().getSerializable("tese");
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = MyApp.inflater.inflate(R.layout.frag_food_tese, null);
		linear = (LinearLayout) view.findViewById(R.id.frag_food_tese_linear);
		if (features != null && features.size() > 0) {
			if (features.size() % 2 > 0) {
				count = features.size() / 2 + 1;
			} else {
				count = features.size() / 2;
			}
			// each row shows two features
			for (int i = 0; i < count * 2; i += 2) {
				linearitem = MyApp.inflater.inflate(R.layout.frag_food_tese_item,
						null);
				name = (TextView) linearitem.findViewById(R.id.frag_food_tese_item_name);
				image = (ImageView) linearitem.findViewById(R.id.frag_food_tese_item_image);
				name2 = (TextView) linearitem.findViewById(R.id.frag_food_tese_item_name2);
				image2 = (ImageView) linearitem.findViewById(R.id.frag_food_tese_item_image2);
				name.setText(features.get(i).getName());
				if (MyApp.bid){
					MyApp.utimageLoader.loadImage(image,"http://b.travelapp.example/"+features.get(i).getImage());
				}else{
					MyApp.utimageLoader.loadImage(image,"http://lxt.travelapp.example/"+features.get(i).getImage());
				}
				// With an odd number of features the last row has no right-hand feature, so its
				// second name and image keep their layout defaults. For example, 5 features leave
				// the right cell of row 3 unfilled.
				if (features.size() > i + 1) {
					name2.setText(features.get(i + 1).getName());
					if (MyApp.bid){
						MyApp.utimageLoader.loadImage(image2,"http://b.travelapp.example/"+features.get(i+1).getImage());
					}else{
						MyApp.utimageLoader.loadImage(image2,"http://lxt.travelapp.example/" + features.get(i+1).getImage());
					}
					
				}
				linear.addView(linearitem);
			}
			return view;
		}else{
			return view;
		}
	}
	@Override
	public void onResume() {
		StatService.onResume(this);
		super.onResume();
	}
	
	@Override
	public void onPause() {
		StatService.onPause(this);
		super.onPause();
	}
}
