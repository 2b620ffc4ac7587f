/*
 * Shows and edits the signed-in user's account profile: avatar, name, sex, birthday, phone, email
 * and address. onCreate builds the views and popups, then loadData fetches the profile on a thread
 * pool. The result goes back through handler to bindData2View, which fills the form from
 * MyApp.person. Saving and avatar upload also run on the pool. They write the shared status field,
 * and handler or handler2 reads it on the UI thread to update MyApp.person and show a toast. The
 * avatar goes through a chain of activity results: pick or capture, then crop, then encode and
 * upload.
 */
package com.raltaro.cplatform.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.view.wheel.AbWheelUtil;
import com.ab.view.wheel.AbWheelView;
import com.baidu.mobstat.StatService;
import com.raltaro.cplatform.R;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.util.CircleImageDrawable;
import com.raltaro.cplatform.util.UtilBitmap;
import com.raltaro.cplatform.util.UtilCheckInput;
import com.raltaro.cplatform.util.UtilDialog;
import com.raltaro.cplatform.util.UtilSharePreference;
import com.raltaro.cplatform.util.UtilToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kankan.wheel.widget.NumericWheelAdapter;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class SetAccountActivity extends AbActivity {

	private PopupWindow headerPopup, sexPopu, datePopu;
	private WheelView vDay, vMonth, vYear;
	private Button vOk, vCancle;
	private LinearLayout personinfoHeaderLayout;
	private LinearLayout personinfoPassword;
	private ImageView personinfoHeaderImage;
	private TextView vname, vsex, vemail,vaddresss;
	private EditText vname2, vphone, vemail2,vaddresss2;
	private TextView vbaomi, vman, vwoman, vborithday1, vsex1, vsave;
	/**
	 * Profile values read from the form on save and sent to the server. They are copied into
	 * MyApp.person only after the server reports success. headerstring holds the Base64 JPEG of
	 * the cropped avatar.
	 */
	private String headerstring = "", name = "", borithday = "", phone = "",
			email = "", sex = "", address = "";
	/**
	 * Server reply code, written by pool threads and read by the handlers on the UI thread. Per
	 * the toasts, "1" means success, "2" phone already used, "3" email already used and "4"
	 * failure.
	 */
	private String status = "0";
	/**
	 * bitmapheader is the avatar downloaded from a URL during loading. headerphoto is the cropped
	 * avatar waiting to be uploaded.
	 */
	private Bitmap bitmapheader, headerphoto;
	private TextView headerpai, headerxiang, headercancle;
	/**
	 * Current calendar year, captured when the date popup is built. It is the upper bound of the
	 * year wheel.
	 */
	private int nowyear;
	
	/**
	 * Gets results for the profile load and save. 0 means the save returned a status, 1 the save
	 * threw, 10 the load finished, 11 the load threw, and 12 means the downloaded avatar is ready
	 * to display.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			UtilDialog.closeProgressDialog();
			switch (msg.what) {
			case 0:
				// MyApp.person is updated only when the server accepts the save. Any other status
				// leaves the cached profile as it was before editing.
				if (status.equals("1")) {
					MyApp.person.setName(name);
					MyApp.person.setBorithday(borithday);
					MyApp.person.setPhone(phone);
					MyApp.person.setEmail(email);
					MyApp.person.setAddress(address);
					MyApp.person.setSex(sex);
					// Display name fallback: the name if it is non-empty, else the phone, else the
					// email. For example, an empty name with phone "13800000000" shows the phone.
					if (!TextUtils.isEmpty(MyApp.person.getName()))
						MyApp.LOGINUSERNAME = MyApp.person.getName();
					else {
						if (!TextUtils.isEmpty(MyApp.person.getPhone()))
							MyApp.LOGINUSERNAME = MyApp.person.getPhone();
						else
							MyApp.LOGINUSERNAME = MyApp.person.getEmail();
					}
					UtilToast.showCustom(getApplicationContext(), "修改成功");
					UtilSharePreference.setSPConfigLogin();
				} else {
					if (status.equals("2")) {
						UtilToast.showCustom(getApplicationContext(), "手机号已存在");
					} else if (status.equals("3")) {
						UtilToast.showCustom(getApplicationContext(), "邮箱号已存在");
					} else if (status.equals("4")) {
						UtilToast.showCustom(getApplicationContext(), "提交失败，请重试！");
					}
				}
				break;
			case 1:
				UtilToast.showCustom(getApplicationContext(), "提交失败，请重试！");
				break;
			case 10:
				UtilDialog.closeProgressDialog();
				// The profile was loaded into MyApp.person by UtilJsonStatic.getPersonInfo on the
				// pool thread, so binding reads from there. No message object is passed.
				bindData2View(null);
				break;
			case 11:
				UtilToast.showCustom(getApplicationContext(), "获取失败，请重试！");
				break;
			case 12:
				if (bitmapheader != null)
					personinfoHeaderImage.setImageDrawable(new CircleImageDrawable(
							bitmapheader));
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Gets the avatar upload result from setPicToView. 0 means the server answered and status
	 * holds the code, and 1 means the upload threw.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler2 = new Handler() {
		public void handleMessage(Message msg) {
			UtilDialog.closeProgressDialog();
			switch (msg.what) {
			case 0:
				if (status.equals("1")) {
					// Sets the app-wide changeheader flag and caches the new Base64 avatar. The
					// login preferences are saved only when the cropped bitmap is still held.
					MyApp.changeheader = true;
					MyApp.person.setHeader(headerstring);
					if (headerphoto != null) {
						personinfoHeaderImage
								.setImageDrawable(new CircleImageDrawable(
										headerphoto));
						UtilSharePreference.setSPConfigLogin();
					}

					UtilToast.showCustom(getApplicationContext(), "头像上传成功");
				} else {
					UtilToast.showCustom(getApplicationContext(), "头像上传失败，请重试");
				}

				break;
			case 1:
				UtilToast.showCustom(getApplicationContext(), "网络错误，请重试");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Order matters: views and popups must exist before setListener attaches to them, and loadData
	 * runs last so bindData2View finds the fields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_account);
		loadAndFindView();
		handlerTitle();
		setListener();
		loadData();
	}

	protected void loadAndFindView() {
		personinfoHeaderLayout = (LinearLayout) findViewById(R.id.personinfo_header_layout);
		personinfoHeaderImage = (ImageView) findViewById(R.id.personinfo_header_image);
		vname = (TextView) findViewById(R.id.name);
		// The two-character labels are padded with two U+3000 ideographic spaces each. This lines
		// them up with four-character labels.
		vname.setText(Html.fromHtml("姓\u3000\u3000名"));
		vname2 = (EditText) findViewById(R.id.name2);
		vsex = (TextView) findViewById(R.id.sex);
		vsex.setText(Html.fromHtml("性\u3000\u3000别"));
		vsex1 = (TextView) findViewById(R.id.sex1);
		vborithday1 = (TextView) findViewById(R.id.borithday1);
		vphone = (EditText) findViewById(R.id.phone);
		vemail = (TextView) findViewById(R.id.email);
		vemail.setText(Html.fromHtml("邮\u3000\u3000箱"));
		vemail2 = (EditText) findViewById(R.id.email2);
		vaddresss = (TextView) findViewById(R.id.addresss);
		vaddresss.setText(Html.fromHtml("地\u3000\u3000址"));
		vaddresss2 = (EditText) findViewById(R.id.addresss2);
		vsave = (TextView) findViewById(R.id.saveinfo);
		personinfoPassword = (LinearLayout) findViewById(R.id.personinfo_password);
		initHeaderPop();
		initDatePop();
	}

	// 设置日期
		public void initWheelDate(View mDateView, TextView mText) {

			// Wheel-based date picker set up through AbWheelUtil. The start year is 70 years
			// before the current one, and the month is converted from Calendar's 0-based value.
			// This is separate from the kankan wheels in initDatePop.
			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			year = year - 70;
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

			// 设置样式
			mWheelViewY.setCenterSelectDrawable(getResources().getDrawable(
					R.drawable.wheel_select));
			mWheelViewM.setCenterSelectDrawable(getResources().getDrawable(
					R.drawable.wheel_select));
			mWheelViewD.setCenterSelectDrawable(getResources().getDrawable(
					R.drawable.wheel_select));

			AbWheelUtil.initWheelDatePicker(this, mText, mWheelViewY,
					mWheelViewM, mWheelViewD, okBtn, cancelBtn, year, month,
					day, year, 70, false);

		}

	protected void handlerTitle() {
		ImageView baseLeft = (ImageView) findViewById(R.id.base_left_two);
		TextView baseText = (TextView) findViewById(R.id.base_text_two);
		TextView baseRight = (TextView) findViewById(R.id.base_right_two);
		baseLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		baseText.setText("账户管理");
		baseRight.setVisibility(View.INVISIBLE);
	}

	private void initHeaderPop() {
		View view = LayoutInflater.from(this).inflate(R.layout.submitheader,
				null);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the sheet spans the width. The final
		// true makes it focusable.
		headerPopup = new PopupWindow(view, -1, -2, true);
		headerPopup.setOutsideTouchable(false);
		headerPopup.setBackgroundDrawable(new BitmapDrawable());

		headerpai = (TextView) view.findViewById(R.id.headerpai);
		headerxiang = (TextView) view.findViewById(R.id.headerxiang);
		headercancle = (TextView) view.findViewById(R.id.headercancle);
		headerpai.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				headerPopup.dismiss();
				// The camera writes to a fixed a.jpg on external storage, not into the result
				// intent. So request code 2 later reads that same path back.
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(
						MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(Environment
								.getExternalStorageDirectory(), "/a.jpg")));
				startActivityForResult(intent, 2);
			}
		});
		headerxiang.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				headerPopup.dismiss();
				// Gallery pick returns the chosen image's URI in the result data, handled under
				// request code 1.
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(intent, 1);
			}
		});
		headercancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				headerPopup.dismiss();
			}
		});
	}

	/**
	 * Built lazily on the first tap of the sex field. The man and woman choices store codes "1"
	 * and "2", matching what bindData2View maps back to labels.
	 */
	private void initSexPop() {
		View view = MyApp.inflater.inflate(R.layout.personsex,
				null);
		sexPopu = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		sexPopu.setOutsideTouchable(false);
		sexPopu.setBackgroundDrawable(new BitmapDrawable());

		vman = (TextView) view.findViewById(R.id.man);
		vwoman = (TextView) view.findViewById(R.id.woman);
		vbaomi = (TextView) view.findViewById(R.id.baomi);
		vman.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				vsex1.setText("男");
				sex = "1";
				sexPopu.dismiss();
			}
		});
		vwoman.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				vsex1.setText("女");
				sex = "2";
				sexPopu.dismiss();
			}
		});
		// The undisclosed choice only closes the popup. The label and the sex code keep their
		// previous values.
		vbaomi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sexPopu.dismiss();
			}
		});
	}

	private void initDatePop() {
		View view = MyApp.inflater.inflate(R.layout.activity_date,
				null);
		datePopu = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		datePopu.setOutsideTouchable(false);
		datePopu.setBackgroundDrawable(new BitmapDrawable());
		Calendar c = Calendar.getInstance();
		// The year wheel covers nowyear-80 through nowyear, which is 81 items. Index 55 is
		// therefore nowyear-25, the year shown first.
		nowyear = c.get(Calendar.YEAR);
		vYear = (WheelView) view.findViewById(R.id.year);
		vMonth = (WheelView) view.findViewById(R.id.mouth);
		vDay = (WheelView) view.findViewById(R.id.day);
		vOk = (Button) view.findViewById(R.id.ok);
		vCancle = (Button) view.findViewById(R.id.cancle);

		// One adapter per possible month length, created once and swapped in as the month wheel
		// changes.
		final NumericWheelAdapter day31Adapter = new NumericWheelAdapter(1,
				31, "%02d");
		final NumericWheelAdapter day30Adapter = new NumericWheelAdapter(1,
				30, "%02d");
		final NumericWheelAdapter day29Adapter = new NumericWheelAdapter(1,
				29, "%02d");
		final NumericWheelAdapter day28Adapter = new NumericWheelAdapter(1,
				28, "%02d");

		vYear.setAdapter(new NumericWheelAdapter(nowyear-80,
				nowyear, "%02d"));
		vYear.setLabel("年");
		vYear.setCyclic(true);
		vYear.setCurrentItem(55);

		vMonth.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
		vMonth.setLabel("月");
		vMonth.setCyclic(true);
		vMonth.setCurrentItem(0);

		vDay.setAdapter(day31Adapter);
		vDay.setLabel("日");
		vDay.setCurrentItem(0);
		vDay.setCyclic(true);
		vMonth.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The month is 1-based from the 0-based wheel index. matches() needs the whole
				// string to fit one alternative. So "1", "3", "5", "7", "8", "10" and "12" get 31
				// days. For example, index 3 gives "4", which fails, so it gets 30 days.
				Pattern p = Pattern.compile("^[1,3,5,7,8]|1[0,2]$");
				Matcher m = p.matcher((newValue + 1) + "");
				if (m.matches()) {
					vDay.setAdapter(day31Adapter);
				} else {
					vDay.setAdapter(day30Adapter);
					// Index 1 is February. It uses 29 or 28 days by the Gregorian leap rule
					// applied to the current calendar year: divisible by 4 and not by 100, or
					// divisible by 400.
					if (newValue == 1) {
						Calendar c = Calendar.getInstance();
						int year = c.get(Calendar.YEAR);
						if (((year % 4) == 0) && ((year % 100) != 0)
								|| ((year % 400) == 0)) {
							vDay.setAdapter(day29Adapter);
						} else {
							vDay.setAdapter(day28Adapter);
						}
					}
				}
				// Clamps the day when the new month is shorter. For example, day index 30 (the
				// 31st) moving to a 30-day month becomes index 29, the 30th.
				int dayCount = vDay.getAdapter().getItemsCount();
				if (vDay.getCurrentItem() >= dayCount) {
					vDay.setCurrentItem(dayCount - 1);
				}
			}
		});
		vOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Writes the birthday as year-month-day from the %02d-formatted items. For
				// example, year index 55, month index 2 and day index 8 give "<nowyear-25>-03-09".
				vborithday1.setText(new StringBuilder(vYear.getAdapter()
						.getItem(vYear.getCurrentItem()) + "-")
						.append(vMonth.getAdapter().getItem(
								vMonth.getCurrentItem())
								+ "-")
						.append(vDay.getAdapter().getItem(vDay.getCurrentItem())
								+ "").toString());
				datePopu.dismiss();
			}
		});
		vCancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				datePopu.dismiss();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Avatar flow: 1 (gallery) and 2 (camera) both go to the crop screen, and its result comes
		// back as 3. Codes 1 and 3 need a result intent. Code 2 reads the file the camera was told
		// to write.
		switch (requestCode) {
		case 1:
			if (data != null) {
				startPhotoZoom(data.getData());
			}
			break;
		case 2:
			File temp = new File(Environment.getExternalStorageDirectory()
					+ "/a.jpg");
			startPhotoZoom(Uri.fromFile(temp));
			break;
		case 3:
			if (data != null) {
				setPicToView(data);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Asks a crop activity for a square 1:1 crop scaled to 150×150. With return-data set, the
	 * bitmap comes back in the result extras under "data".
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			// Reads the cropped bitmap placed under "data" by the crop request. A missing bundle
			// or bitmap stops the upload silently.
			headerphoto = extras.getParcelable("data");
			if (headerphoto != null) {
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				// The JPEG is encoded at quality 80, then Base64 with DEFAULT flags. That text is
				// both what gets uploaded and what MyApp.person keeps on success.
				headerphoto.compress(Bitmap.CompressFormat.JPEG, 80, stream);
				headerstring = Base64.encodeToString(stream.toByteArray(),
						Base64.DEFAULT);
				UtilDialog.showProgressDialog(this);
				// The upload runs on the shared pool. Only a thrown exception reports as message
				// 1, and any returned status goes to handler2 as message 0.
				ThreadPoolManager.getInstance().addTask(new Runnable() {
					@Override
					public void run() {
						try {
							status = "";
							status = UtilJsonStatic.subPersonheader(headerstring);
							handler2.sendEmptyMessage(0);
						} catch (Exception e) {
							e.printStackTrace();
							handler2.sendEmptyMessage(1);
						}
					}
				});
			}
		}
	}

	protected void setListener() {
		personinfoHeaderLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the avatar row toggles the bottom sheet: it closes if open and opens at
				// the screen bottom otherwise.
				if (headerPopup.isShowing()) {
					headerPopup.dismiss();
				} else {
					headerPopup.showAtLocation(
							v.getRootView(),
							Gravity.BOTTOM, 0, 0);
				}
			}
		});
		vsave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The phone is checked first, then the email. The name, birthday and address are
				// sent as typed. sex keeps the last popup choice, or the loaded one.
				phone = vphone.getText().toString().trim();
				boolean phones = UtilCheckInput.checkphoe(phone);
				if (!phones) {
					UtilToast.showCustom(getApplicationContext(), "输入的手机号有误");
				} else {
					email = vemail2.getText().toString().trim();
					boolean emails = UtilCheckInput.checkemail(email);
					if (!emails) {
						UtilToast.showCustom(getApplicationContext(), "输入的邮箱有误");
					} else {
						// These three fields are read only after both checks pass. A failed check
						// leaves the earlier values in name, borithday and address.
						name = vname2.getText().toString().trim();
						borithday = vborithday1.getText().toString().trim();
						address = vaddresss2.getText().toString().trim();
						UtilDialog.showProgressDialog(SetAccountActivity.this);
						ThreadPoolManager.getInstance().addTask(new Runnable() {
							@Override
							public void run() {
								try {
									status = "";
									status = UtilJsonStatic.subPersonInfo(
											name, borithday, phone, sex,
											email, address);
									handler.sendEmptyMessage(0);
								} catch (Exception e) {
									e.printStackTrace();
									handler.sendEmptyMessage(1);
								}
							}
						});
					}
				}
			}
		});
		vsex1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The sex popup is created on first use. The date popup already exists from
				// loadAndFindView, so its null check is only a fallback.
				if (sexPopu == null)
					initSexPop();
				if (sexPopu.isShowing()) {
					sexPopu.dismiss();
				} else {
					sexPopu.showAtLocation(v.getRootView(),
							Gravity.BOTTOM, 0, 0);
				}
			}
		});
		vborithday1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (datePopu == null)
					initDatePop();
				datePopu.showAtLocation(v.getRootView(), Gravity.BOTTOM,
						0, 0);
			}
		});
		// Runs in setListener, before loadData's background request starts.
		MyApp.person.setSex("男");
		personinfoPassword.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SetAccountActivity.this,
						ChangePasswordActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * A progress dialog stays up until handler closes it on any message. That covers both success
	 * (10) and failure (11).
	 */
	protected void loadData() {
		UtilDialog.showProgressDialog(this);
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				try {
					UtilJsonStatic.getPersonInfo();
					handler.sendEmptyMessage(10);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(11);
				}
			}
		});
	}

	protected void bindData2View(Object msgObj) {
		UtilDialog.closeProgressDialog();
		// A header containing "/UploadFile/" is treated as a server path and downloaded on a new
		// thread, then shown through message 12. Any other non-empty value is decoded as inline
		// Base64 image data.
		if (!TextUtils.isEmpty(MyApp.person.getHeader())) {
			if (MyApp.person.getHeader().contains("/UploadFile/")) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						bitmapheader = UtilBitmap.getHttpBitmap(MyApp.person
								.getHeader());
						if (bitmapheader != null)
							handler.sendEmptyMessage(12);
					}
				}).start();
			} else {
				byte[] decodedString = Base64.decode(MyApp.person.getHeader(),
						Base64.DEFAULT);
				Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0,
						decodedString.length);
				if (bitmap != null)
					personinfoHeaderImage.setImageDrawable(new CircleImageDrawable(
							bitmap));
			}
		}
		// Each field is overwritten only when the cached value is non-empty. Empty values keep
		// whatever the layout already shows.
		if (!TextUtils.isEmpty(MyApp.person.getName()))
			vname2.setText(MyApp.person.getName());
		if (!TextUtils.isEmpty(MyApp.person.getBorithday()))
			vborithday1.setText(MyApp.person.getBorithday());
		if (!TextUtils.isEmpty(MyApp.person.getPhone()))
			vphone.setText(MyApp.person.getPhone());
		if (!TextUtils.isEmpty(MyApp.person.getEmail()))
			vemail2.setText(MyApp.person.getEmail());
		if (!TextUtils.isEmpty(MyApp.person.getAddress()))
			vaddresss2.setText(MyApp.person.getAddress());
		if (!TextUtils.isEmpty(MyApp.person.getSex())) {
			// The loaded code is copied into sex, so a save without touching the popup sends it
			// back unchanged. Codes other than "1" or "2" display as undisclosed.
			sex = MyApp.person.getSex();
			if (MyApp.person.getSex().equals("2")) {
				vsex1.setText("女");
			} else if (MyApp.person.getSex().equals("1")) {
				vsex1.setText("男");
			} else {
				vsex1.setText("保密");
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// StatService is told when the page resumes and pauses, which brackets the time the screen
		// is visible.
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}
}
