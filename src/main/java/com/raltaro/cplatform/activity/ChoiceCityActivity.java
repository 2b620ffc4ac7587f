/*
 * Shows the city picker: loadData fetches a CityChoice on a pooled thread and signals mHandler,
 * and bindData2View fills the full city list and the hot-city grid and computes topheight. The
 * SideBar letter callback then scrolls the ScrollView to topheight plus the adapter's offset for
 * that letter. Picking a city writes it into MyApp static fields chosen by the "type" extra ("0"
 * for checkcity and its two ids, "1" for traincity) and closes the screen. A typed search opens
 * ChoiceCitySearchActivity, whose result code 200 also closes this one.
 */
package com.raltaro.cplatform.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.raltaro.cplatform.R;
import com.raltaro.cplatform.adapter.CityGridAdapter;
import com.raltaro.cplatform.adapter.CitylistAdapter;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.CityChoice;
import com.raltaro.cplatform.bean.CityList;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.util.CommonUtil;
import com.raltaro.cplatform.util.UtilDialog;
import com.raltaro.cplatform.util.UtilToast;
import com.raltaro.cplatform.view.GridViewMesu;
import com.raltaro.cplatform.view.ListViewMesu;
import com.raltaro.cplatform.view.SideBar;

import java.util.List;

/**
 * 城市选择首页
 */
public class ChoiceCityActivity extends BaseAppActivity {
	private CityChoice citychoice;
	private String city,type;
	private SideBar citySidebar;
	private TextView cityshow, cityPresent;
	private ListViewMesu cityList;
	private GridViewMesu cityGrid;
	private CityGridAdapter cityGridAdapter;
	private CitylistAdapter citylistadapter;
	private String name,id2,id3;
	// 城市首字母
	private String[] letters;
	// 滚动视图
	private ScrollView scrollView;
	/**
	 * Pixel height set in bindData2View and added to each letter offset from the adapter when
	 * scrolling, so the offsets land below the hot-city grid.
	 */
	private int topheight;

	@Override
	protected void loadAndFindView() {
		// The first entry "热" stands for the hot-city grid at the top, which setlistposition
		// handles by scrolling to 0 rather than asking the adapter.
		letters = new String[] { "热", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
				"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
		setContentView(R.layout.activity_choicecity);
		citySidebar = (SideBar) findViewById(R.id.city_sidebar);
		cityshow = (TextView) findViewById(R.id.cityshowletter);
		cityList = (ListViewMesu) findViewById(R.id.city_list);
		cityGrid = (GridViewMesu) findViewById(R.id.city_gridview);
		scrollView = (ScrollView) findViewById(R.id.cityscrollview);
		cityPresent = (TextView) findViewById(R.id.city_present);
		Intent cityIntent = getIntent();
		city = cityIntent.getStringExtra("city");
		type = cityIntent.getStringExtra("type");
		cityPresent.setText(Html.fromHtml("<font color=#6790d0>" + city + "</font> (GPS定位)"));
		
		citySidebar.setShowString(letters);
		citySidebar.postInvalidate();
		citySidebar.setOnLetterTouchListener(new SideBar.OnLetterTouchListener() {
			public void onLetterTouch(String s, int position) {
				setlistposition(s);
				cityshow.setVisibility(View.VISIBLE);
				cityshow.setText(s);
			}

			public void onActionUp() {
				cityshow.setVisibility(View.INVISIBLE);
			}
		});
	}

	// 滚动列表滚动到指定位置
	public void setlistposition(String tag) {
		if (tag.equals("热")) {
			scrollView.scrollTo(0, 0);
		} else {
			// A result of -1 leaves the scroll position where it is.
			int letterheight = citylistadapter.getLetterPosition(tag);
			if (letterheight != -1) {
				scrollView.scrollTo(0, topheight + letterheight);
			}
		}
	}

	@Override
	protected void handlerTitle() {
		titleleft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		titletext.setText("选择城市");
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
		searchtext.setHint("请输入城市名称");
		searchdel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				searchtext.setText("");
				searchtext.setHint("请输入城市名称");
				searchdel.setVisibility(View.GONE);
				searchen.setVisibility(View.GONE);
			}
		});
	}
	private String searchkey;
	private Intent intent;
	@Override
	protected void setListener() {
		// position indexes straight into getCitylists, so a row's position must equal its index in
		// that list.
		cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only rows whose CityList type is "2" are selectable; taps on other rows do
				// nothing. With a type extra other than "0" or "1", the screen still closes
				// without storing anything.
				if (citychoice.getCitylists().get(position).getType().equals("2")) {
					if(type.equals("0")){
						MyApp.checkcity = citychoice.getCitylists().get(position).getName();
						MyApp.checkcityid=citychoice.getCitylists().get(position).getId();
						MyApp.checkcityid2=citychoice.getCitylists().get(position).getId();
					}else if(type.equals("1")){
						MyApp.traincity = citychoice.getCitylists().get(position).getName();
					}
					finish();
				}
			}
		});
		searchen.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				searchkey = searchtext.getText().toString().trim();
				if (searchkey.equals("")) {
					UtilToast.showCustom(getApplicationContext(), "请输入城市名称");
				} else {
					intent= new Intent(ChoiceCityActivity.this, ChoiceCitySearchActivity.class);
					intent.putExtra("searchkey",searchkey);
					intent.putExtra("type",type);
					// Request code 100; onActivityResult closes this screen too when the search
					// screen returns result 200 after a pick.
					startActivityForResult(intent,100);
				}
			}
		});
		cityPresent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Before the city list has loaded there is nothing to match the GPS city against,
				// so the screen just closes.
				if (citychoice == null) {
					finish();
					return;
				}
				List<CityList> citylists = citychoice.getCitylists();
				// There is no break, so every entry is checked: if several share the GPS city's
				// name, the last one's id is kept, and with no match MyApp is left unchanged.
				for (int i = 0; i < citylists.size(); i++) {
					name = citylists.get(i).getName();
					id2 = citylists.get(i).getId();
					id3 = citylists.get(i).getId();
					if (name.equals(city)) {
						MyApp.checkcityid = id2;
						MyApp.checkcityid2 = id3;
						MyApp.checkcity = city;
						System.out.println("=====================");
					}
				}
				finish();
			}
		});
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only 200, set by ChoiceCitySearchActivity when a city is picked, closes this screen;
		// backing out of the search returns here.
		if(resultCode==200){
			finish();
		}
	}
	@Override
	protected void loadData() {
		UtilDialog.showProgressDialog(this);
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			public void run() {
				try {
					citychoice = UtilJsonStatic.getCity();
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
		citylistadapter = new CitylistAdapter(cityList, citychoice.getCitylists());
		cityList.setAdapter(citylistadapter);
		cityGridAdapter = new CityGridAdapter(citychoice.getCityhots(), this,type);
		cityGrid.setAdapter(cityGridAdapter);
		// topheight depends on how many rows of three the hot grid needs, at 50dp per row. With 9
		// hot cities it is 9/3*50+37 = 187dp; with 10 it is (10/3+2)*50+50 = (3+2)*50+50 = 300dp.
		// dip2px then converts the result to pixels.
		if (citychoice.getCityhots().size() % 3 == 0) {
			topheight = CommonUtil.dip2px(getApplicationContext(),
					(citychoice.getCityhots().size() / 3 * 50 + 37));
		} else {
			topheight = CommonUtil.dip2px(getApplicationContext(),
					(citychoice.getCityhots().size() / 3 + 2) * 50 + 50);
		}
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
