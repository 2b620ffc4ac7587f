/*
 * Lets the user pick a departure city, an arrival city, a travel date and either train or flight
 * mode, then builds a booking redirect URL and opens it in SceBuyTrainActivity. City names come
 * back from ChoiceCityActivity through the shared MyApp.traincity field. The date comes from a
 * three-wheel popup built in initDatePop. In train mode the names are turned into pinyin and an
 * optional train-type suffix is added; in flight mode they are replaced by codes from a JSON city
 * list read from assets in onCreate, and the date becomes a day offset from today. A user who is
 * not logged in is sent to the login screen instead.
 */
package com.raltaro.cplatform.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.view.wheel.AbWheelUtil;
import com.ab.view.wheel.AbWheelView;
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltaro.cplatform.R;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.XieChengcity;
import com.raltaro.cplatform.util.UtilToast;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kankan.wheel.widget.NumericWheelAdapter;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.apache.http.util.EncodingUtils;

public class SceTrainActivity extends AbActivity {
	private TextView activityAddressStart;
	private TextView activityAddressEnd;
	private ImageView addchange;
	private TextView activityTrainTime;
	private TextView tomo;
	private ImageView activityTrainType;
	private LinearLayout activityTrainType1;
	private View activityTrainType2;
	private TextView activityTrainBtn;
	private RadioButton activityTain;
	private RadioButton activityPlain;
	/**
	 * Taken from the launching intent's "city" extra and forwarded unchanged to every city picker.
	 */
	private String city;
	/**
	 * Value of the traintype query parameter: "" or "-c1", toggled by the train-type row.
	 */
	private String type = "";
	private PopupWindow datePopu;
	private int nowyear;
	private WheelView vYear;
	private WheelView vMonth;
	private WheelView vDay;
	private Button vOk;
	private Button vCancle;
	private String addstart;
	private String addend;
	/**
	 * Parsed once in onCreate from the asset JSON; only the flight branch reads it, to turn names
	 * into city codes.
	 */
	private List<XieChengcity> xieChengcities;
	private StringBuffer buffer;
	/**
	 * True builds the train URL, false the flight URL; the two radio buttons set it, and
	 * setListener ends by clicking the flight button.
	 */
	private boolean buytrain = true;
	/**
	 * Default date text from initDatePop; a later pick equal to it shows the tomo label.
	 */
	private String time;
	// 是否是高铁动车
	private boolean gaotie = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train);

		activityAddressStart = (TextView) findViewById(R.id.activity_address_start);
		activityAddressStart.setText(MyApp.amapcity);
		activityAddressEnd = (TextView) findViewById(R.id.activity_address_end);
		addchange = (ImageView) findViewById(R.id.activity_address_change);
		activityTrainTime = (TextView) findViewById(R.id.activity_train_time);
		tomo = (TextView) findViewById(R.id.tomo);
		activityTrainType = (ImageView) findViewById(R.id.activity_train_type);
		activityTrainType1 = (LinearLayout) findViewById(R.id.activity_train_type1);
		activityTrainType2 = findViewById(R.id.activity_train_type2);
		activityTrainBtn = (TextView) findViewById(R.id.activity_train_btn);
		Intent intent = getIntent();
		city = intent.getStringExtra("city");
		activityAddressEnd.setHint("目的地");

		// Must run before setListener, which attaches listeners to the radio buttons that
		// handlerTitle looks up.
		handlerTitle();

		setListener();
		initDatePop();
		// Yields an empty string if the asset cannot be read.
		String stringarray = getFromAssets();

		Gson gson = new Gson();
		xieChengcities = gson.fromJson(stringarray,
				new TypeToken<List<XieChengcity>>() {
				}.getType());
	}

	// 选择日期窗口
	private void initDatePop() {
		View view = MyApp.inflater.inflate(R.layout.activity_date, null);
		// 创建PopupWindow对象
		datePopu = new PopupWindow(view, -1, -1, true);

		datePopu.setOutsideTouchable(false);
		datePopu.setBackgroundDrawable(new BitmapDrawable());
		nowyear = Calendar.getInstance().get(Calendar.YEAR);
		// Calendar months are 0-based, so nowmonth doubles as the month wheel index (the wheel
		// starts at 1).
		final int nowmonth = Calendar.getInstance().get(Calendar.MONTH);
		final int nowday = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

		vYear = (WheelView) view.findViewById(R.id.year);
		vMonth = (WheelView) view.findViewById(R.id.mouth);
		vDay = (WheelView) view.findViewById(R.id.day);
		vOk = (Button) view.findViewById(R.id.ok);
		vCancle = (Button) view.findViewById(R.id.cancle);

		NumericWheelAdapter day31Adapter = new NumericWheelAdapter(1, 31, "%02d");
		NumericWheelAdapter day30Adapter = new NumericWheelAdapter(1, 30, "%02d");
		NumericWheelAdapter day29Adapter = new NumericWheelAdapter(1, 29, "%02d");
		NumericWheelAdapter day28Adapter = new NumericWheelAdapter(1, 28, "%02d");

		// The wheel has 82 years ending at the year after the current one, so index 80 is the current year.
		vYear.setAdapter(new NumericWheelAdapter(nowyear - 80, nowyear + 1, "%02d"));
		vYear.setLabel("年");
		vYear.setCyclic(true);
		vYear.setCurrentItem(80);

		NumericWheelAdapter month = new NumericWheelAdapter(1, 12, "%02d");
		vMonth.setAdapter(month);
		vMonth.setLabel("月");
		vMonth.setCyclic(true);
		vMonth.setCurrentItem(nowmonth);
		// 判断大小月及是否闰年,用来确定"日"的数据
		Pattern p = Pattern.compile("^[1,3,5,7,8]|1[0,2]$");
		Matcher m = p.matcher((nowmonth + 1) + "");
		if (m.matches()) {
			vDay.setAdapter(day31Adapter);
		} else {
			vDay.setAdapter(day30Adapter);
			if (nowmonth == 1) {
				int year = Calendar.getInstance().get(Calendar.YEAR);
				if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
					vDay.setAdapter(day29Adapter);
				} else {
					vDay.setAdapter(day28Adapter);
				}
			}
		}
		vDay.setLabel("日");
		vDay.setCyclic(true);

		// Wheel index nowday shows day nowday+1, so the default is tomorrow, e.g. the 14th selects
		// index 14, labelled 15. On the month's last day that index would exceed the list, so the
		// month wheel moves forward and the day goes to the 1st.
		if (nowday != vDay.getAdapter().getItemsCount()) {
			vDay.setCurrentItem(nowday);
		} else {
			vMonth.setCurrentItem(nowmonth + 1);
			vDay.setCurrentItem(0);
		}

		vMonth.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// 判断大小月及是否闰年,用来确定"日"的数据
				Pattern p = Pattern.compile("^[1,3,5,7,8]|1[0,2]$");
				// newValue is a wheel index, so adding 1 gives the month number the pattern
				// checks.
				Matcher m = p.matcher((newValue + 1) + "");
				if (m.matches()) {
					vDay.setAdapter(day31Adapter);
				} else {
					vDay.setAdapter(day30Adapter);
					if (newValue == 1) {
						// The leap-year test uses the current calendar year, not the year shown on
						// the year wheel.
						Calendar c = Calendar.getInstance();
						int year = c.get(Calendar.YEAR);
						if ((year % 4 == 0 && year % 100 != 0)
								|| year % 400 == 0) {
							vDay.setAdapter(day29Adapter);
						} else {
							vDay.setAdapter(day28Adapter);
						}
					}
				}
				// Keeps the day inside the new month: with the 31st (index 30) selected, switching
				// to a 30-day month moves it to index 29.
				int dayCount = vDay.getAdapter().getItemsCount();
				if (vDay.getCurrentItem() >= dayCount) {
					vDay.setCurrentItem(dayCount - 1);
				}
			}
		});
		vOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each wheel formats with "%02d", so the text has the yyyy-MM-dd form that
				// getDaysBetween parses.
				activityTrainTime.setText(vYear.getAdapter().getItem(
						vYear.getCurrentItem())
						+ "-"
						+ vMonth.getAdapter().getItem(
								vMonth.getCurrentItem())
						+ "-"
						+ vDay.getAdapter()
								.getItem(vDay.getCurrentItem()));

				datePopu.dismiss();
                // The label appears only when the confirmed date equals the default set at the end
                // of initDatePop.
                if(activityTrainTime.getText().equals(time)){
                    tomo.setVisibility(View.VISIBLE);}else {
                    tomo.setVisibility(View.INVISIBLE);}
			}
		});
		vCancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				datePopu.dismiss();
			}
		});
		// Read after the wheels are positioned, so time holds the default date, normally tomorrow.
		time=vYear.getAdapter().getItem(vYear.getCurrentItem())
				+ "-"
				+ vMonth.getAdapter().getItem(
						vMonth.getCurrentItem())
				+ "-"
				+ vDay.getAdapter().getItem(vDay.getCurrentItem());
		activityTrainTime
				.setText(time);
	}

	private String getFromAssets() {
		String result = "";
		try {
			InputStream in = MyApp.context.getResources().getAssets()
					.open("xiechencity.txt");
			// 获取文件的字节数
			int lenght = in.available();
			// 创建byte数组
			byte[] buffer = new byte[lenght];
			// 将文件中的数据读到byte数组中
			in.read(buffer);
			result = EncodingUtils.getString(buffer, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Sets up the AbWheelView trio with the selection drawable and passes today's date to
	 * AbWheelUtil, with the month already converted to 1-based.
	 */
	public void initWheelDate(View mDateView, TextView mText) {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		AbWheelView mWheelViewY = (AbWheelView) mDateView
				.findViewById(R.id.wheelView1);
		AbWheelView mWheelViewM = (AbWheelView) mDateView
				.findViewById(R.id.wheelView2);
		AbWheelView mWheelViewD = (AbWheelView) mDateView
				.findViewById(R.id.wheelView3);
		Button okBtn = (Button) mDateView.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) mDateView.findViewById(R.id.cancelBtn);
		mWheelViewY.setCenterSelectDrawable(getResources().getDrawable(
				R.drawable.wheel_select));
		mWheelViewM.setCenterSelectDrawable(getResources().getDrawable(
				R.drawable.wheel_select));
		mWheelViewD.setCenterSelectDrawable(getResources().getDrawable(
				R.drawable.wheel_select));

		AbWheelUtil.initWheelDatePicker(SceTrainActivity.this, mText,
				mWheelViewY, mWheelViewM, mWheelViewD, okBtn, cancelBtn, year,
				month, day, year, 0, false);

	}

	protected void handlerTitle() {
		// 返回
		ImageView baseLeft = (ImageView) findViewById(R.id.train_title__left);
		activityTain = (RadioButton) findViewById(R.id.activity_tain);
		activityPlain = (RadioButton) findViewById(R.id.activity_plain);

		baseLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode and data are not checked; both request codes read the city the picker left in
		// MyApp.traincity, 100 filling the start field and 200 the end field.
		if (requestCode == 100) {
			String adressStart = MyApp.traincity;
			activityAddressStart.setText(adressStart);
		} else if (requestCode == 200) {
			String adressEnd = MyApp.traincity;
			activityAddressEnd.setText(adressEnd);

		}
	};

	protected void setListener() {
		activityAddressStart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SceTrainActivity.this,
						ChoiceCityActivity.class);
				intent.putExtra("city", city);
				intent.putExtra("type", "1");
				startActivityForResult(intent, 100);
			}
		});

		activityAddressEnd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SceTrainActivity.this,
						ChoiceCityActivity.class);
				intent.putExtra("city", city);
				intent.putExtra("type", "1");
				startActivityForResult(intent, 200);
			}
		});
		addchange.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Swaps the two city texts through a temporary copy of the start text.
				String temp = activityAddressStart.getText().toString();
				activityAddressStart.setText(activityAddressEnd.getText()
						.toString());
				activityAddressEnd.setText(temp);
			}
		});
		activityTain.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				buytrain = true;
				// Train mode shows the train-type row and its second view again.
				activityTrainType1.setVisibility(View.VISIBLE);
				activityTrainType2.setVisibility(View.VISIBLE);
			}
		});
		activityPlain.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flight mode hides the train-type controls and restyles the search button as
				// enabled.
				buytrain = false;
				activityTrainType1.setVisibility(View.GONE);
				activityTrainType2.setVisibility(View.GONE);
				activityTrainBtn.setBackgroundResource(R.drawable.login_selector);
				activityTrainBtn.setTextColor(getResources().getColor(
						R.color.registnob));
				activityTrainBtn.setClickable(true);
			}
		});

		activityTrainTime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup is normally built in onCreate, so this rebuild runs only if it is
				// still null.
				if (datePopu == null) {
					initDatePop();
				}
				datePopu.showAtLocation(v.getRootView(), Gravity.BOTTOM, 0, 0);
			}
		});

		activityTrainType1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Each click flips gaotie, switching type between "-c1" and "" and swapping the
				// icon to match.
				if (!gaotie) {
					gaotie = true;
					type = "-c1";
					activityTrainType.setBackgroundResource(R.drawable.traina);
				}else{
					gaotie=false;
					type= "";
					activityTrainType.setBackgroundResource(R.drawable.trainb);
				}

			}
		});

		activityTrainBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent;
				// Not logged in: the intent goes to the login screen with type "2", and
				// startActivity at the end launches it instead of the search.
				if (!MyApp.ISLOGIN) {
					UtilToast.showCustom(getApplicationContext(), "登陆后才能查询");
					intent = new Intent(SceTrainActivity.this,
							NewLoginActivity.class);
					intent.putExtra("type", "2");
				} else {
					addstart = activityAddressStart.getText().toString().trim();
					addend = activityAddressEnd.getText().toString().trim();
					// Empty, missing or identical cities stop with a toast before anything is
					// launched.
					if (addstart.equals("")) {
						UtilToast.showCustom(getApplicationContext(), "请输入起点");
						return;
					}
					if (addend.equals("")) {
						UtilToast.showCustom(getApplicationContext(), "请输入终点");
						return;
					}
					if (addstart.equals(addend)) {
						UtilToast.showCustom(getApplicationContext(),
								"起点和终点不可以一样");
						return;
					}
					// A trailing "市" is dropped, e.g. "成都市" becomes "成都", before the name is
					// converted or looked up.
					if (addstart.substring(addstart.length() - 1).equals("市")) {
						addstart = addstart.substring(0,
								addstart.length() - 1);
					}
					if (addend.substring(addend.length() - 1).equals("市")) {
						addend = addend.substring(0, addend.length() - 1);
					}
					String url;
					if (buytrain) {
						buffer = new StringBuffer();
						// These three names get fixed spellings; since those are Latin letters,
						// the pinyin loop below then leaves them unchanged.
						if (addstart.equals("成都")) {
							addstart = "chengdu";
						}
						if (addstart.equals("重庆")) {
							addstart = "chongqing";
						}
						if (addstart.equals("长沙")) {
							addstart = "changsha";
						}
						// toPinYin returns null for a non-Han character, and StringBuffer.append
						// turns null into "null". Any such character keeps the name as it was
						// typed; for example "北京" becomes "beijing".
						for (int i = 0; i < addstart.length(); i++) {
							buffer.append(toPinYin(addstart.charAt(i)));
						}
						if(!buffer.toString().contains("null")){
								addstart = buffer.toString();
						}
						
						buffer.delete(0, buffer.length());
						if (addend.equals("成都")) {
							addend = "chengdu";
						}
						if (addend.equals("重庆")) {
							addend = "chongqing";
						}
						if (addend.equals("长沙")) {
							addend = "changsha";
						}
						for (int i = 0; i < addend.length(); i++) {
							buffer.append(toPinYin(addend.charAt(i)));
						}
						if(!buffer.toString().contains("null")){
						addend = buffer.toString();
						}
						buffer.delete(0, buffer.length() - 1);

						// Train URL: pinyin cities, the train-type suffix and the logged-in
						// person's id.
						url = "http://u.ctrip.com/union/CtripRedirect.aspx?sid=YOUR_SID&allianceid=YOUR_ALLIANCE_ID&TypeID=670&departcity="
								+ addstart
								+ "&arrivecity="
								+ addend
								+ "&time=&traintype="
								+ type
								+ "&sourceid=1&ouid="+MyApp.person.getId();

					} else {
						String daysBetween;
						 boolean getstart=false,getend=false;
						// Each list entry whose name contains the typed name, or is contained in
						// it, replaces that name with the entry's city code.
						for (int i = 0; i < xieChengcities.size(); i++) {
							if (xieChengcities.get(i).getCityName()
									.contains(addend)||addend.contains(xieChengcities.get(i).getCityName())) {
								addend = xieChengcities.get(i).getCityCode();
								if(getstart){
									break;
								}
							}
							if (xieChengcities.get(i).getCityName()
									.contains(addstart)||addstart.contains(xieChengcities.get(i).getCityName())) {
								addstart = xieChengcities.get(i).getCityCode();
								if(getend){
									break;
								}
							}
						}
						// The selected date becomes a whole-day offset from today for the
						// afterdays parameter.
						daysBetween = getDaysBetween(activityTrainTime.getText()
								.toString());
						System.out.println("=====daysBetween======"+daysBetween);
						url = "http://u.ctrip.com/union/CtripRedirect.aspx?sid=YOUR_SID&allianceid=YOUR_ALLIANCE_ID&TypeID=610&depart="
								+ addstart
								+ "&arrive="
								+ addend
								+ "&afterdays="
								+ daysBetween
								+ "&ouid="+MyApp.person.getId();
					}

					intent = new Intent(SceTrainActivity.this,
							SceBuyTrainActivity.class);
					intent.putExtra("url", url);
				}
				startActivity(intent);
			}
		});

		// Runs after every listener is attached, so the screen opens in flight mode with the
		// train-type row hidden.
		activityPlain.performClick();
	}

	/**
	 * Converts one character to toneless lowercase pinyin, writing ü as the Unicode letter, or
	 * returns null.
	 */
	private String toPinYin(char hanzi) {

		// 输出设置，大小写，音标方式等
		HanyuPinyinOutputFormat hanyuPinyin = new HanyuPinyinOutputFormat();
		hanyuPinyin.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		hanyuPinyin.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		hanyuPinyin.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);

		String[] pinyinArray = null;

		// 如果hanzi为汉字
		if (hanzi >= '\u4e00' && hanzi <= '\u9fa5') {
			try {
				// 取得当前汉字的拼音
				pinyinArray = PinyinHelper
						.toHanyuPinyinStringArray(hanzi, hanyuPinyin);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
		}

		// For a character with several readings only the first one returned is used.
		return pinyinArray == null ? null : pinyinArray[0];
	}

	@SuppressLint("SimpleDateFormat")
	private String getDaysBetween(String endDate) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String startDate = sdf.format(new Date());
		// Returned unchanged if either date fails to parse.
		String days = "1";
		try {
			Date d1 = sdf.parse(startDate);

			Date d2 = sdf.parse(endDate);

			// Both dates are midnight values, and 1,000,000 ms is added before the integer
			// division: tomorrow gives (86,400,000 + 1,000,000) / 86,400,000 = 1, and today gives
			// 0.
			long daysBetween = ((d2.getTime() - d1.getTime() + 1000000L) / (24 * 3600 * 1000));
			days = String.valueOf(daysBetween);
		} catch (Exception e) {
		}
		return days;
	}
	@Override
	protected void onResume() {
		// Page tracking calls are paired: onResume here and onPause below, each before the
		// superclass call.
		StatService.onResume(this);
		super.onResume();
	}
	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}

}
