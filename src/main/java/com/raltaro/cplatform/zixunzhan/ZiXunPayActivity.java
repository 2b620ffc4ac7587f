/*
 * Payment screen built on BaseAppActivity. loadAndFindView stores this screen in MyApp.zxpay and
 * fills the labels from the intent's extras. handlerTitle wires the back arrow, and setListener
 * wires the pay button. The pay button builds an IWXAPI and a PayReq, and opens ZiXunPaySActivity
 * only when sendReq returns true, otherwise it shows a toast. loadData and bindData2View do
 * nothing, since nothing is fetched, and resume and pause are reported to StatService.
 */
package com.raltaro.cplatform.zixunzhan;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.raltaro.cplatform.R;
import com.raltaro.cplatform.activity.BaseAppActivity;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.receiver.AppRegister;
import com.raltaro.cplatform.util.UtilToast;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Order payment: shows the product, unit price, quantity and total passed in, and pays by WeChat.
 * Once paid, ZiXunPaySActivity opens and closes this screen (MyApp.zxpay) and the order form.
 */
public class ZiXunPayActivity extends BaseAppActivity {

	@Override
	protected void loadAndFindView() {
		// The static reference lets another screen finish this one later.
		MyApp.zxpay = this;
		setContentView(R.layout.activity_zxz_pay);
		// A missing string extra shows as "null" after its label. The total is read with
		// Bundle.get, so an int and a String both print through string concatenation.
		Intent intent = getIntent();
		((TextView) findViewById(R.id.zxz_order_name)).setText(intent.getStringExtra("name"));
		((TextView) findViewById(R.id.zxz_order_prices)).setText("单价：￥" + intent.getStringExtra("prices"));
		((TextView) findViewById(R.id.zxz_order_num)).setText("数量：" + intent.getStringExtra("num"));
		// "pricet" is an int from OrderPayActivity and a String from the other callers.
		((TextView) findViewById(R.id.zxz_order_pricet)).setText("订单总额：￥" + intent.getExtras().get("pricet"));
	}

	@Override
	protected void handlerTitle() {
		titleleft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titletext.setText("订单支付");
		// INVISIBLE keeps the title bar's space, so the title stays centred.
		titleright.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void setListener() {
		findViewById(R.id.zxz_order_wx_pay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new API object is made on each click with AppRegister.APP_ID.
				IWXAPI api = WXAPIFactory.createWXAPI(ZiXunPayActivity.this, AppRegister.APP_ID);
				PayReq req = new PayReq();
				req.appId = AppRegister.APP_ID;
				// The next screen opens as soon as sendReq returns true; this screen does not wait
				// for a payment result.
				if (api.sendReq(req)) {
					startActivity(new Intent(ZiXunPayActivity.this, ZiXunPaySActivity.class));
				} else {
					UtilToast.showCustom(getApplicationContext(), "支付未完成，请重试");
				}
			}
		});
	}

	@Override
	protected void loadData() {
	}

	@Override
	protected void bindData2View(Object msgObj) {
	}

	@Override
	protected void onResume() {
		// Marks the start and end of the statistics session for this screen.
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}
}
