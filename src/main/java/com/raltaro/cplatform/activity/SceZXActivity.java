/*
 * Shows a name, phone and address passed in the launching intent and links out to content lists.
 * loadAndFindView reads the extras and keeps the name in MyApp.zxzname. loadData writes the three
 * values into the views without any fetch. The six category buttons open ZiXunListActivity with
 * the id and a type from 1 to 6. The travel button opens ZiXunGridActivity with the id, and the
 * phone text opens the dialer.
 */
package com.raltaro.cplatform.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.ShareUI;

import com.raltaro.cplatform.R;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.view.DrawableCenterTextView;
import com.raltaro.cplatform.view.WrapTextView;
import com.raltaro.cplatform.zixunzhan.ZiXunGridActivity;
import com.raltaro.cplatform.zixunzhan.ZiXunListActivity;

public class SceZXActivity extends BaseAppActivity {
	private WrapTextView zxzmianName;
	private TextView zxzmianPhone;
	private TextView zxzmianAddress;
	private DrawableCenterTextView zxzmianScenic;
	private DrawableCenterTextView zxzmianFood;
	private DrawableCenterTextView zxzmianYanchu;
	private DrawableCenterTextView zxzmianHotel;
	private DrawableCenterTextView zxzmianShopping;
	private DrawableCenterTextView zxzmianXiuxian;
	private DrawableCenterTextView zxzmianTravel;
	private String name;
	private String phone;
	private String address;
	private String id;
	/**
	 * Shared by the navigation clicks, and each click overwrites it before starting.
	 */
	private Intent intent;

	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.ac_zxz_main);
		zxzmianName = (WrapTextView)findViewById(R.id.zxzmian_name);
		zxzmianPhone = (TextView) findViewById(R.id.zxzmian_phone);
		zxzmianAddress = (TextView) findViewById(R.id.zxzmian_address);
		zxzmianScenic = (DrawableCenterTextView) findViewById(R.id.zxzmian_scenic);
		zxzmianFood = (DrawableCenterTextView) findViewById(R.id.zxzmian_food);
		zxzmianYanchu = (DrawableCenterTextView) findViewById(R.id.zxzmian_yanchu);
		zxzmianHotel = (DrawableCenterTextView) findViewById(R.id.zxzmian_hotel);
		zxzmianShopping = (DrawableCenterTextView) findViewById(R.id.zxzmian_shopping);
		zxzmianXiuxian = (DrawableCenterTextView) findViewById(R.id.zxzmian_xiuxian);
		zxzmianTravel = (DrawableCenterTextView) findViewById(R.id.zxzmian_travel);
		id=getIntent().getStringExtra("id");
		name = getIntent().getStringExtra("name");
		phone = getIntent().getStringExtra("phone");
		address = getIntent().getStringExtra("address");
		// Kept in an app-wide static field, so the value outlives this screen.
		MyApp.zxzname=name;
	}

	@Override
	protected void handlerTitle() {
		findViewById(R.id.base_title_linear_two).setBackgroundColor(
				android.R.color.transparent);
		findViewById(R.id.base_left_two).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						SceZXActivity.this.finish();
					}
				});
		findViewById(R.id.base_right_two).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShareUI.share(SceZXActivity.this);
			}
		});
	}

	/**
	 * Buttons map to list types as follows: scenic 1, food 2, yanchu 3, hotel 4, shopping 5,
	 * xiuxian 6.
	 */
	@Override
	protected void setListener() {
		zxzmianScenic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(1);
			}
		});
		zxzmianFood.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(2);
			}
		});
		zxzmianYanchu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(3);
			}
		});
		zxzmianHotel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(4);
			}
		});
		zxzmianShopping.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(5);
			}
		});
		zxzmianXiuxian.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(6);
			}
		});
		zxzmianTravel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				intent = new Intent(getApplicationContext(),
						ZiXunGridActivity.class);
				intent.putExtra("id", id);
				startActivity(intent);
			}
		});
		zxzmianPhone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.DIAL");
				// Only fills in the dialer. A null phone extra gives "tel:null".
				intent.setData(Uri.parse("tel:" + phone));
				startActivity(intent);
			}
		});
	}
	/**
	 * Overloads Activity.startActivity(Intent). The inner call passes an Intent, so it reaches the
	 * framework method and does not recurse. The type is stored as an int extra, so the list
	 * screen has to read it as an int.
	 */
	private void startActivity(int type){
		intent=new Intent(this,ZiXunListActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("type", type);
		startActivity(intent);
	}
	@Override
	protected void loadData() {
		zxzmianName.setText(name);
		zxzmianPhone.setText(phone);
		zxzmianAddress.setText(address);
	}

	@Override
	protected void bindData2View(Object msgObj) {
		
	}
}
