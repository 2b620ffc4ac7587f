/*
 * Confirmation screen shown after a consultation-station payment: it displays the order number
 * held in MyApp.zxzorderid, and its right title button opens the order list. On resume it finishes
 * the activities stored in MyApp.zxorder and MyApp.zxpay, so the earlier order and pay screens are
 * closed.
 */
package com.raltaro.cplatform.zixunzhan;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.raltaro.cplatform.R;
import com.raltaro.cplatform.activity.BaseAppActivity;
import com.raltaro.cplatform.activity.MyorderActivity;
import com.raltaro.cplatform.app.MyApp;

public class ZiXunPaySActivity extends BaseAppActivity {

	private TextView textView;
	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.activity_zxz_pays);
		textView = (TextView)findViewById(R.id.zx_ordernum);
		textView.setText("订单号："+MyApp.zxzorderid);

	}
	@Override
	protected void handlerTitle() {
		titleleft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titletext.setText("\t支付成功");
		titleright.setBackgroundColor(android.R.color.transparent);
		titleright.setText("查看订单");
		titleright.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Finishing first removes this screen, so backing out of the order list does not
				// return here.
				finish();
				Intent intent = new Intent(ZiXunPaySActivity.this, MyorderActivity.class);
				startActivity(intent);				
			}
		});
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
	@Override
	protected void onResume() {
		super.onResume();
		// Each stored activity is checked for null separately, so either may be absent.
		if(MyApp.zxorder!=null){
			MyApp.zxorder.finish();
		}
		if(MyApp.zxpay!=null){
			MyApp.zxpay.finish();
		}
	}
}
