package com.raltaro.cplatform.activity;

import android.view.View;

import com.raltaro.cplatform.R;

public class SubOrderBActivity extends BaseAppActivity {

	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.activity_suborderb);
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
		baseText.setText("选择资源");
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
