/*
 * Shows the order-management menu and routes each of its four entries. Scenic and hotel both open
 * OrderHotelScenicActivity, told apart by the "type" extra "2" or "3". Flights open
 * OrderFlyListActivity, and trains only show a toast. StatService hears of resume and pause.
 */
package com.raltaro.cplatform.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.mobstat.StatService;
import com.raltaro.cplatform.R;
import com.raltaro.cplatform.activity.OrderFlyListActivity;
import com.raltaro.cplatform.activity.OrderHotelScenicActivity;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.util.UtilToast;

public class OrderAllListFrag extends Fragment {

	private LinearLayout ordermanagerAllScenic;
	private LinearLayout ordermanagerAllTrain;
	private LinearLayout ordermanagerAllFly;
	private LinearLayout ordermanagerAllHotel;
	/**
	 * Shared by every listener. Each click builds a fresh Intent into it before starting, so no
	 * extras carry over between taps.
	 */
	private Intent intent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the root's layout params are not resolved against the
		// container.
		View view = MyApp.inflater.inflate(
				R.layout.ordermanger_all_fragment, null);

		ordermanagerAllScenic = (LinearLayout) view
				.findViewById(R.id.ordermanager_all_scenic);
		ordermanagerAllTrain = (LinearLayout) view
				.findViewById(R.id.ordermanager_all_train);
		ordermanagerAllFly = (LinearLayout) view
				.findViewById(R.id.ordermanager_all_fly);
		ordermanagerAllHotel = (LinearLayout) view
				.findViewById(R.id.ordermanager_all_hotel);

		ordermanagerAllScenic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent = new Intent(getActivity(),
						OrderHotelScenicActivity.class);
				// "2" selects scenic orders. The hotel entry sends "3" to the same activity.
				intent.putExtra("type", "2");
				startActivity(intent);
			}
		});
		ordermanagerAllTrain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Train orders are never queried; the tap only shows a toast.
				UtilToast.showCustom(getActivity(), "暂时无法查询");
			}
		});
		ordermanagerAllFly.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent = new Intent(getActivity(), OrderFlyListActivity.class);
				startActivity(intent);
			}
		});
		ordermanagerAllHotel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent = new Intent(getActivity(),
						OrderHotelScenicActivity.class);
				intent.putExtra("type", "3");
				startActivity(intent);
			}
		});
		return view;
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
