/*
 * Shows a list of CalendarDemo entries fetched in the background for the id and type passed in the
 * launching Intent. loadAndFindView shows a progress dialog and queues a task on the shared thread
 * pool that calls UtilJsonStatic.sendCalendar. The task posts message 1 to the handler on success,
 * or message 2 on any exception. The handler, created on the main thread, closes the dialog and
 * then either fills the ListView through ListViewCalendarAdapter, swaps the list for the
 * empty-state text, or shows a server-error toast. The loadData and bindData2View hooks are left
 * empty.
 */
package com.raltaro.cplatform.zixunzhan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltaro.cplatform.R;
import com.raltaro.cplatform.activity.BaseAppActivity;
import com.raltaro.cplatform.adapter.ListViewCalendarAdapter;
import com.raltaro.cplatform.bean.CalendarDemo;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.util.UtilDialog;
import com.raltaro.cplatform.util.UtilToast;

import java.util.List;

public class CalendarActivity extends BaseAppActivity {

	private ListView listView;
	private String id;
	private String type;
	private TextView tvNo;
	/**
	 * Written by the pool thread before message 1 is sent, then read by the handler.
	 */
	private List<CalendarDemo> parseData;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Closed before the switch so the dialog goes away on success and on failure alike.
			UtilDialog.closeProgressDialog();
			switch (msg.what) {
			case 1:
				// Message 1 is sent only after sendCalendar returned, so an empty list means no
				// entries, and tv_no replaces the list.
				if (CalendarActivity.this.parseData.size() != 0) {
					listView.setAdapter(new ListViewCalendarAdapter(CalendarActivity.this, parseData));
				} else {
					listView.setVisibility(View.GONE);
					tvNo.setVisibility(View.VISIBLE);
				}
				break;
			case 2:
				UtilToast.showCustom(getApplicationContext(), "服务器错误，请重试");
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void loadAndFindView() {
		this.setContentView(R.layout.calendar);
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		type = intent.getStringExtra("type");
		UtilDialog.showProgressDialog(this);
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				try {
					// Any exception from the request or parsing lands in the catch and becomes
					// message 2.
					parseData = UtilJsonStatic.sendCalendar(type, id);
					handler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				}
			}
		});
		listView = (ListView) findViewById(R.id.list);
		tvNo = (TextView) findViewById(R.id.tv_no);
	}

	@Override
	protected void handlerTitle() {
		titleleft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CalendarActivity.this.finish();
			}
		});
		this.titleright.setVisibility(View.INVISIBLE);
		this.titletext.setText("订单填写");
	}

	@Override
	protected void loadData() {
	}

	@Override
	protected void setListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only logs the tap; selecting a row does not navigate anywhere.
				Log.i("点击list", "点击列表日历每条item");
			}
		});
	}

	@Override
	protected void bindData2View(Object msgObj) {

	}
}
