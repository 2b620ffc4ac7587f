/*
 * Shows the signed-in user's profile as a menu screen: a display name, a round avatar, and rows
 * that open the account, order, favourites, settings, referee, about and call screens. Profile
 * data is read from the shared MyApp.person, not held by this class. It is drawn in bindData2View
 * and drawn again in onActivityResult whenever another screen returns. An avatar value that
 * contains an upload path is downloaded on a worker thread and handed back to the main thread
 * through handler message 12. Any other non-empty avatar string is decoded inline as Base64.
 * Logging out clears the global login fields and closes the screen.
 */
package com.raltaro.cplatform.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.raltaro.cplatform.R;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.util.RoundImageDrawable;
import com.raltaro.cplatform.util.UtilBitmap;
import com.raltaro.cplatform.util.UtilDialog;
import com.raltaro.cplatform.util.UtilSharePreference;

/**
 * 个人中心
 */
public class PersonCenterActivity extends BaseAppActivity {
	private TextView vname, out;
	private ImageView back, vheader;
	private LinearLayout vaddresslinear, vorderma, vorderscenic, vorderfly, vorderhotel, vfav, vset, about, referee, call;
	/**
	 * Avatar downloaded by a worker thread; it is written there and read on the main thread when
	 * message 12 arrives.
	 */
	private Bitmap bitmapheader;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		// Runs on the main thread, so this is where a downloaded avatar reaches the view.
		// setBackgroundResource(0) clears the view's background before the round image is set, and
		// other message codes are ignored.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 12:
				if (bitmapheader != null) {
					vheader.setBackgroundResource(0);
					vheader.setImageDrawable(new RoundImageDrawable(bitmapheader));
				}
				break;
			}
		}
	};

	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.activity_personcenter);
		back = (ImageView) findViewById(R.id.back);
		vheader = (ImageView) findViewById(R.id.activity_personcenter_header);
		vname = (TextView) findViewById(R.id.activity_personcenter_name);
		vaddresslinear = (LinearLayout) findViewById(R.id.activity_personcenter_addresslinear);
		vorderma = (LinearLayout) findViewById(R.id.activity_personcenter_orderma);
		vorderscenic = (LinearLayout) findViewById(R.id.activity_personcenter_orderscenic);
		vorderfly = (LinearLayout) findViewById(R.id.activity_personcenter_orderfly);
		vorderhotel = (LinearLayout) findViewById(R.id.activity_personcenter_orderhotel);
		vfav = (LinearLayout) findViewById(R.id.activity_personcenter_fav);
		vset = (LinearLayout) findViewById(R.id.activity_personcenter_set);
		about = (LinearLayout) findViewById(R.id.about);
		referee = (LinearLayout) findViewById(R.id.referee);
		call = (LinearLayout) findViewById(R.id.call);
		out = (TextView) findViewById(R.id.activity_personcenter_out);
		// 是否显示推荐人入口
		if (MyApp.isReferee) {
			referee.setVisibility(View.VISIBLE);
		} else {
			referee.setVisibility(View.GONE);
		}
	}

	@Override
	protected void handlerTitle() {
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * Shared by the row listeners and startAc; each click assigns a new Intent before using it.
	 */
	private Intent intent;

	@Override
	protected void setListener() {
		vaddresslinear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				intent = new Intent(PersonCenterActivity.this, SetAccountActivity.class);
				// Starting for a result makes onActivityResult run when the account screen
				// returns, which redraws the name and avatar from MyApp.person after possible
				// edits.
				startActivityForResult(intent, 100);
			}
		});
		vorderma.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				intent = new Intent(getApplicationContext(), OrderListActivity.class);
				// The type extra selects the order list: the four order rows pass 0, 1, 2 and 3.
				intent.putExtra("type", 0);
				startActivity(intent);
			}
		});

		vorderscenic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				intent = new Intent(getApplicationContext(), OrderListActivity.class);
				intent.putExtra("type", 1);
				startActivity(intent);
			}
		});

		vorderfly.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				intent = new Intent(getApplicationContext(), OrderListActivity.class);
				intent.putExtra("type", 2);
				startActivity(intent);
			}
		});

		vorderhotel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				intent = new Intent(getApplicationContext(), OrderListActivity.class);
				intent.putExtra("type", 3);
				startActivity(intent);
			}
		});

		vfav.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startAc(MyCollectionTwoActivity.class);
			}
		});

		vset.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startAc(SettingActivity.class);
			}
		});
		referee.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startAc(RefereeActvivity.class);
			}
		});
		about.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startAc(AboutLxtActvivity.class);
			}
		});
		call.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A new confirmation dialog is built on each click. Cancel only dismisses it,
				// while ok opens the dialer with the number filled in; ACTION_DIAL does not place
				// the call itself.
				final Dialog dia = new Dialog(PersonCenterActivity.this, R.style.edit_AlertDialog_style);
				dia.setContentView(R.layout.beforecall);
				TextView text = (TextView) dia.findViewById(R.id.text);
				text.setText("确定拨打电话：4000-000-000吗？");
				dia.findViewById(R.id.cancle).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dia.cancel();
					}
				});
				dia.findViewById(R.id.ok).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_DIAL);
						intent.setData(Uri.parse("tel:4000000000"));
						startActivity(intent);
						dia.cancel();
					}
				});
				dia.show();
				// Taps outside the dialog are ignored, so the user must press cancel or ok.
				dia.setCanceledOnTouchOutside(false);
			}
		});
		out.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The stored login is cleared first, then the in-memory globals, and only then is
				// the screen closed.
				UtilSharePreference.setSPConfigLoingout();
				MyApp.ISLOGIN = false;
				MyApp.LOGINUSERNAME = "";
				MyApp.person = null;
				finish();
			}
		});
	}

	// 通用跳转代码
	private void startAc(Class<?> c) {
		intent = new Intent(getApplicationContext(), c);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Ignores requestCode and resultCode, so any returning activity triggers a full redraw. An
		// avatar containing /UploadFile/ is treated as a URL and fetched off the main thread; any
		// other non-empty value is treated as Base64 image data.
		if (!TextUtils.isEmpty(MyApp.person.getHeader())) {
			if (MyApp.person.getHeader().contains("/UploadFile/")) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						// The network fetch runs off the main thread. A message is posted only for
						// a non-null bitmap, so a failed download leaves the current image in
						// place.
						bitmapheader = UtilBitmap.getHttpBitmap(MyApp.person.getHeader());
						if (bitmapheader != null) {
							handler.sendEmptyMessage(12);
						}
					}
				}).start();
			} else {
				vheader.setBackgroundResource(0);
				byte[] bs = Base64.decode(MyApp.person.getHeader(), Base64.DEFAULT);
				// decodeByteArray returns null for bytes that are not an image. In that case no
				// image is set, but the background was already cleared above.
				Bitmap bm = BitmapFactory.decodeByteArray(bs, 0, bs.length);
				if (bm != null) {
					vheader.setImageDrawable(new RoundImageDrawable(bm));
				}

			}
		}
		// Name fallback: the name if set, else the phone, else the email. For example, a user with
		// an empty name but a phone shows the phone.
		if (!TextUtils.isEmpty(MyApp.person.getName())) {
			vname.setText(MyApp.person.getName());
		} else if (!TextUtils.isEmpty(MyApp.person.getPhone())) {
			vname.setText(MyApp.person.getPhone());
		} else {
			vname.setText(MyApp.person.getEmail());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void loadData() {
		// Only posts message 1 to the inherited mHandler; nothing is fetched here.
		mHandler.sendEmptyMessage(1);
	}

	@Override
	protected void bindData2View(Object msgObj) {
		// Closes any open progress dialog, then applies the same name and avatar logic as
		// onActivityResult.
		UtilDialog.closeProgressDialog();
		if (!TextUtils.isEmpty(MyApp.person.getName())) {
			vname.setText(MyApp.person.getName());
		} else if (!TextUtils.isEmpty(MyApp.person.getPhone())) {
			vname.setText(MyApp.person.getPhone());
		} else {
			vname.setText(MyApp.person.getEmail());
		}
		if (!TextUtils.isEmpty(MyApp.person.getHeader())) {
			if (MyApp.person.getHeader().contains("/UploadFile/")) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						bitmapheader = UtilBitmap.getHttpBitmap(MyApp.person.getHeader());
						if (bitmapheader != null) {
							handler.sendEmptyMessage(12);
						}
					}
				}).start();
			} else {
				vheader.setBackgroundResource(0);
				byte[] bs = Base64.decode(MyApp.person.getHeader(), Base64.DEFAULT);
				Bitmap bm = BitmapFactory.decodeByteArray(bs, 0, bs.length);
				if (bm != null) {
					vheader.setImageDrawable(new RoundImageDrawable(bm));
				}
			}
		}
	}

	@Override
	protected void onResume() {
		// Statistics page tracking is paired: onResume here and onPause below.
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}
}
