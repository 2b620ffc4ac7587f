/*
 * Screen built from the activity_message layout. The title bar gets a back button that finishes
 * the activity, a fixed title and a hidden right button. The listener, data and binding methods
 * are left empty.
 */
package com.raltaro.cplatform.activity;

import android.view.View;

import com.raltaro.cplatform.R;

public class SetMessageActivity extends BaseAppActivity {

	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.activity_message);
	}

	@Override
	protected void handlerTitle() {
		baseLeft.setBackgroundResource(R.drawable.baseback);
		baseLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		baseText.setText("消息通知");
		baseRight.setVisibility(View.INVISIBLE);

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
