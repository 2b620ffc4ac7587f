/*
 * Hosts two tabs, travel routes and travel agencies, which share one content container. Each radio
 * button swaps its fragment into travel_content through switchFragment, and position records the
 * tab on screen so that tapping it again does nothing. The intent's "type" extra picks the first
 * tab: missing or empty opens routes, and any other value opens agencies.
 */
package com.raltaro.cplatform.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.baidu.mobstat.StatService;
import com.raltaro.cplatform.R;
import com.raltaro.cplatform.fragment.TravelAgencyFrag;
import com.raltaro.cplatform.fragment.TravelRouterFrag;

/**
 * 旅游线路与旅行社列表
 */
public class SceTravelListActivity extends FragmentActivity {
	private ImageView titleLeft;
	private RadioButton titleRouter;
	private RadioButton titleLagency;
	private ImageView titleRight;
	/**
	 * -1 means no tab shown yet, so the first performClick always switches.
	 */
	private int position = -1;
	private String type;

	// 两个Fragment
	private TravelAgencyFrag fragagency;
	private TravelRouterFrag fragrouter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_travel);
		titleLeft = (ImageView) findViewById(R.id.travel_title__left);
		titleRouter = (RadioButton) findViewById(R.id.travel_title_router);
		titleLagency = (RadioButton) findViewById(R.id.travel_title_lagency);
		titleRight = (ImageView) findViewById(R.id.travel_title_right);
		// Only checked for emptiness below; its content does not matter.
		type = this.getIntent().getStringExtra("type");
		viewSetclick();
	}

	private void viewSetclick() {
		titleLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleRight.setVisibility(View.INVISIBLE);

		titleRouter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (position != 1) {
					// The routes fragment is built anew on every switch, while the agency fragment
					// is created once and reused.
					fragrouter = new TravelRouterFrag();
					switchFragment(R.id.travel_content, fragrouter);
					position = 1;
				}
			}
		});
		titleLagency.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (position != 2) {
					if (fragagency == null) {
						fragagency = new TravelAgencyFrag();
					}
					switchFragment(R.id.travel_content, fragagency);
					position = 2;
				}
			}
		});
		// performClick runs the listeners set above, so they must be attached before this.
		if (TextUtils.isEmpty(type))
			titleRouter.performClick();
		else
			titleLagency.performClick();
	}

	public void switchFragment(int targetContent, Fragment fragment) {
		// A null fragment is ignored, so no transaction is started.
		if (fragment != null) {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			// replace removes whatever fragment the container holds before adding this one.
			ft.replace(targetContent, fragment);
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.commit();
		}
	}

	@Override
	protected void onResume() {
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}

}
