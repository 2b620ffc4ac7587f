/*
 * Collects a feedback text and an optional phone number, posts them on a worker thread, and shows
 * a result based on the status string the server call returns. The click handler stores the
 * trimmed inputs in fields and the worker overwrites status before it sends message 1. The base
 * class handler then closes the progress dialog and calls bindData2View on the main thread, which
 * reads status.
 */
package com.raltaro.cplatform.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.raltaro.cplatform.R;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.util.UtilDialog;
import com.raltaro.cplatform.util.UtilDialogPop;
import com.raltaro.cplatform.util.UtilToast;

/**
 * 关于我们意见反馈
 *
 */
public class AboutFankuiActivity extends BaseAppActivity {

	private EditText vtext, vphone;
	private TextView tijiao;
	private String text = "";
	private String phone = "";
	/**
	 * Starts as "0", so it reads as failure until a submission returns another code; a call that
	 * throws leaves the previous value in place.
	 */
	private String status="0";

	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.activity_about_fankui);
		vtext = (EditText) findViewById(R.id.aboutfankuitext);
		vphone = (EditText) findViewById(R.id.aboutfankuiphone);
		tijiao= (TextView) findViewById(R.id.tijiao);
	}

	@Override
	protected void handlerTitle() {
		titleleft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		titletext.setText("意见反馈");
		titleright.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void loadData() {

	}

	@Override
	protected void setListener() {
		tijiao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				  text=vtext.getText().toString().trim();
				  phone=vphone.getText().toString().trim();
				  // Only the text is required; an empty phone is sent as the empty string.
				  if(text.equals("")){
					  UtilToast.showCustom(getApplicationContext(), "请输入您的建议");
				  }else {
					  UtilDialog.showProgressDialog(AboutFankuiActivity.this);
					  ThreadPoolManager.getInstance().addTask(new Runnable() {
						
						@Override
						public void run() {
							try {
								 status=UtilJsonStatic.subYijian(text, phone);
							} catch (Exception e) {
								 e.printStackTrace();
							}
							// Sent even when subYijian throws, so every submission reaches the
							// handler and clears the progress dialog.
							mHandler.sendEmptyMessage(1);
						}
					 });
				}
			}
		  });

	}

	@Override
	protected void bindData2View(Object msgObj) {
		// "0" and "2" both show the retry toast and "1" opens the popup; any other code shows
		// nothing.
		if(status.equals("0")){
			UtilToast.showCustom(getApplicationContext(), "提交失败，请重试!");
		}
		if(status.equals("1")){
			UtilDialogPop.showProgressDialog(this, null);
		}if(status.equals("2")){
			UtilToast.showCustom(getApplicationContext(), "提交失败，请重试!");
		}
	}
	@Override
    protected void onResume() {
        /**
         * 设置页面用户界面统计
         */
    	StatService.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        /**
         * 设置页面用户界面统计
         */
    	StatService.onPause(this);
        super.onPause();
    }
}
