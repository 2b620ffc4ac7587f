/*
 * Menu screen that opens the saved-items list for one category. Each row's click puts a category
 * number into a single shared Intent and starts MyCollectionActivity with it. The numbers match
 * that screen's cases: 1 scenic, 2 hotel, 3 food, 4 leisure, 5 culture, 6 travel route, 7 travel
 * agent. Type 8 is never sent from here.
 */
package com.raltaro.cplatform.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.raltaro.cplatform.R;

public class MyCollectionTwoActivity extends BaseAppActivity{
	private Intent intent;
	private LinearLayout scenic,food,hotel,travel,travelagent,leisure,culture;
	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.activity_mycollectiontwo);
		scenic=(LinearLayout) findViewById(R.id.scenic);
		food=(LinearLayout) findViewById(R.id.food);
		hotel=(LinearLayout) findViewById(R.id.hotel);
		travel=(LinearLayout) findViewById(R.id.travel);
		travelagent=(LinearLayout) findViewById(R.id.travelagent);
		leisure=(LinearLayout) findViewById(R.id.leisure);
		culture=(LinearLayout) findViewById(R.id.culture);
		// One Intent is built once and reused; each click overwrites its "type" extra before
		// starting the activity, so no earlier value carries over.
		intent=new Intent(getApplicationContext(),MyCollectionActivity.class);
	}

	@Override
	protected void handlerTitle() {
		titleleft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titletext.setText("我的收藏");
		// Made invisible rather than gone, so the title row keeps its layout.
		titleright.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void setListener() {
		scenic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent.putExtra("type",1);
				startActivity(intent);
			}
		});
		hotel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent.putExtra("type", 2);
				startActivity(intent);
			}
		});
		food.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent.putExtra("type",3);
				startActivity(intent);
			}
		});
		leisure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent.putExtra("type",4);
				startActivity(intent);
			}
		});
		culture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent.putExtra("type",5);
				startActivity(intent);
			}
		});
		travel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent.putExtra("type",6);
				startActivity(intent);
			}
		});
		travelagent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent.putExtra("type",7);
				startActivity(intent);
			}
		});
		travelagent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent.putExtra("type",7);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void loadData() {
	}
	@Override
	protected void bindData2View(Object msgObj) {
	}
}
