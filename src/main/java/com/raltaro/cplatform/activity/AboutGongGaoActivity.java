/*
 * Shows an announcement fetched from the server in a WebView. loadData opens a progress dialog and
 * fetches the text on a worker thread. Message 1 leads bindData2View to render it, while message 2
 * only shows the base class failure toast and leaves the page empty.
 */
package com.raltaro.cplatform.activity;

import android.view.View;
import android.webkit.WebView;

import com.baidu.mobstat.StatService;
import com.raltaro.cplatform.R;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.util.SetWebView;
import com.raltaro.cplatform.util.UtilDialog;

/**
 * 公告页面
 *
 */
public class AboutGongGaoActivity extends BaseAppActivity {
	private WebView view; 
	/**
	 * Written by the worker thread before message 1 is sent, and read on the main thread in
	 * bindData2View.
	 */
	private String text; 
	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.activity_about_gonggao);
		view = (WebView) findViewById(R.id.aboutgongweb);
	}

	@Override
	protected void handlerTitle() {
		// This screen uses the base_* title views rather than the *_two set, so its layout must
		// contain them.
		baseLeft.setBackgroundResource(R.drawable.baseback);
		baseLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		baseText.setText("旅信通公告");
		baseRight.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void loadData() {

		UtilDialog.showProgressDialog(this);
		ThreadPoolManager.getInstance().addTask(new Runnable() {

			@Override
			public void run() {
				 try {
					 text = UtilJsonStatic.getAbout();
				     mHandler.sendEmptyMessage(1);
				 } catch (Exception e) {
					 e.printStackTrace();
					 mHandler.sendEmptyMessage(2);
				 }
			
			}
		});
	}
	
	@Override
	protected void setListener() {
			
	}

	@Override
	protected void bindData2View(Object msgObj) {
		UtilDialog.closeProgressDialog();
		SetWebView.set(view, text);
	}
	
	@Override
    protected void onResume() {
        /**
         * 用户界面统计
         */
    	StatService.onResume(this);
        super.onResume();
    }
    
    @Override
    protected void onPause() {
        /** 用户界面统计
         */
    	StatService.onPause(this);
        super.onPause();
    }
}
