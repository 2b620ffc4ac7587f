/*
 * Shows city search results: loadData runs UtilJsonStatic.CitySearchData on a pooled thread for
 * searchkey, stores the list in items and posts 30 on success or 31 on an exception to a local
 * Handler. That handler closes the progress dialog and either fills the XListView or shows a
 * no-result toast. Tapping a result writes the city into MyApp fields chosen by the type extra,
 * sets result 200 and finishes, which makes ChoiceCityActivity close as well. The search button
 * can rerun loadData with new text from the same box.
 */
package com.raltaro.cplatform.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.mobstat.StatService;
import com.raltaro.cplatform.R;
import com.raltaro.cplatform.adapter.CitySearchAdapter;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.CityHot;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.util.UtilDialog;
import com.raltaro.cplatform.util.UtilToast;
import com.raltaro.cplatform.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市搜索结果
 */
public class ChoiceCitySearchActivity extends BaseAppActivity {
	private XListView scenicspotsList;
	private String searchkey,type;
	private CitySearchAdapter citylistadapter;
	private List<CityHot> items = new ArrayList<CityHot>();

	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.activity_search);
		// Both extras come from ChoiceCityActivity; type selects which MyApp fields a pick writes.
		searchkey = getIntent().getStringExtra("searchkey");
		type=getIntent().getStringExtra("type");
		scenicspotsList = (XListView) findViewById(R.id.search_list);
		// Both pull gestures are off, so the list only changes when a new search completes.
		scenicspotsList.setPullLoadEnable(false);
		scenicspotsList.setPullRefreshEnable(false);
	}

	@Override
	protected void handlerTitle() {
		titleleft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		titletext.setText("搜索结果");
		titleright.setVisibility(View.INVISIBLE);
		
		// 搜索框输入字数不为空则显示删除和搜索按钮
		searchtext.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 如果删除键隐藏，则显示
				if (s.toString().trim().length() > 0) {
					if (searchen.getVisibility() != View.VISIBLE)
						searchen.setVisibility(View.VISIBLE);
					if (searchdel.getVisibility() != View.VISIBLE)
						searchdel.setVisibility(View.VISIBLE);
				} else {
					if (searchen.getVisibility() != View.GONE)
						searchen.setVisibility(View.GONE);
					if (searchdel.getVisibility() != View.GONE)
						searchdel.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Shown from the start because the box is prefilled with the key; setting the text also
		// fires the watcher above, which shows the delete button too.
		searchen.setVisibility(View.VISIBLE);
		searchtext.setText(searchkey);
		searchdel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				searchtext.setText("");
				searchtext.setHint("请输入城市名称");
				searchdel.setVisibility(View.GONE);
				searchen.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void setListener() {
		searchen.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				searchkey = searchtext.getText().toString().trim();
				// An empty box keeps the current results and only shows a toast.
				if (searchkey.equals("")) {
					UtilToast.showCustom(getApplicationContext(), "请输入城市名称");
				} else {
					loadData();
				}
			}
		});
		scenicspotsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row's city comes from the shown list; getItemAtPosition allows for its header.
				CityHot city = (CityHot) parent.getItemAtPosition(position);
				// With a type other than "0" or "1", nothing is stored, yet result 200 is still
				// sent.
				if(type.equals("0")){
					MyApp.checkcity=city.getName();
					MyApp.checkcityid=city.getId();
					MyApp.checkcityid2=city.getId();
				}else if(type.equals("1")){
					MyApp.traincity=city.getName();
				}
				Intent intent=new Intent();
				// ChoiceCityActivity finishes itself on result 200, so one pick closes both
				// screens.
				setResult(200,intent);
				finish();
			}
		});
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			UtilDialog.closeProgressDialog();
			switch (msg.what) {
			case 30:
				// A successful call that returns no cities only shows a toast asking for new
				// input, and any earlier results stay on screen because no adapter is set.
				if (items.size() == 0) {
					UtilToast.showCustom(getApplicationContext(), "没有搜索结果,请重新输入");
				} else {
					citylistadapter = new CitySearchAdapter(items);
					scenicspotsList.setAdapter(citylistadapter);
				}
				break;
			case 31:
				UtilToast.showCustom(getApplicationContext(), "没有搜索结果");
				break;
			}
		};
	};

	@Override
	protected void loadData() {
		UtilDialog.showProgressDialog(this);
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			public void run() {
				// On success, items is replaced by the list returned from CitySearchData. If that
				// call throws, items is a new empty list; the shown list is never changed here.
				items = new ArrayList<CityHot>();
				try {
					items = UtilJsonStatic.CitySearchData(searchkey);
					handler.sendEmptyMessage(30);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(31);
				}
			}
		});
	}

	@Override
	protected void bindData2View(Object msgObj) {
	}

	/**
	 * 统计开始
	 */
	@Override
	protected void onResume() {
		StatService.onResume(this);
		super.onResume();
	}

	/**
	 * 统计结束
	 */
	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}
}
