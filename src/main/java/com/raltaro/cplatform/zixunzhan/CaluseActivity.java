/*
 * Static screen that shows the service_activity layout under a fixed title. The left title button
 * finishes it and the right one is hidden; it loads no data and sets no listeners.
 */
package com.raltaro.cplatform.zixunzhan;

import android.view.View;

import com.raltaro.cplatform.R;
import com.raltaro.cplatform.activity.BaseAppActivity;

/** 服务条款条款 */
public class CaluseActivity extends BaseAppActivity {
	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.service_activity);
	}

	@Override
	protected void handlerTitle() {
		titleleft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CaluseActivity.this.finish();
			}
		});
		this.titleright.setVisibility(View.INVISIBLE);
		this.titletext.setText("旅信通预定条款");
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void loadData() {

	}

	@Override
	protected void bindData2View(Object msgObj) {

	}

}
