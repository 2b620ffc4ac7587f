/*
 * Shows the user's message list. loadData fetches the messages on a pool thread and signals the
 * inherited mHandler: 1 on success, 2 on an exception. bindData2View closes the progress dialog
 * and binds messages to a new adapter.
 */
package com.raltaro.cplatform.activity;

import android.view.View;
import android.widget.ListView;

import com.baidu.mobstat.StatService;
import com.raltaro.cplatform.R;
import com.raltaro.cplatform.adapter.MymessageAdapter;
import com.raltaro.cplatform.bean.MyMessage;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.util.UtilDialog;

import java.util.List;

public class MyMessageActivity extends BaseAppActivity{
	private List<MyMessage> messages;
	private ListView listView;
	private MymessageAdapter adapter;
	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.activity_mymessage);
		listView=(ListView) findViewById(R.id.mymessagelistview);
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
		baseText.setText("我的消息");
		baseRight.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void loadData() {
		UtilDialog.showProgressDialog(MyMessageActivity.this);
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				try {
					// The fetched list replaces messages, which bindData2View later passes to the
					// adapter.
					messages=UtilJsonStatic.getMyMessage();
					mHandler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(2);
				}
			}
		});
	}
	@Override
	protected void bindData2View(Object msgObj) {
		// Always closes the dialog that loadData opened before binding the list.
		UtilDialog.closeProgressDialog();
		adapter=new MymessageAdapter(messages);
		listView.setAdapter(adapter);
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
