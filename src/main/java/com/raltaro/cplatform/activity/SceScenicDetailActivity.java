/*
 * Shows one scenic spot, whose id, name and distance come from the launching intent. The record is
 * fetched as a ScenicAll on a ThreadPoolManager worker, and the outcome is signalled to the
 * inherited mHandler. bindData2View then fills the header, the collect and like buttons and the
 * location row, and opens a first tab. Four tab labels swap a fragment into one container, with
 * changescorll tracking which tab is active. Collect requests also run on a worker, store a status
 * code in collectstatus, and report back through the local handler, which closes the progress
 * dialog and updates the button.
 */
package com.raltaro.cplatform.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.ShareUI;

import com.raltaro.cplatform.R;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.ScenicAll;
import com.raltaro.cplatform.fragment.SceBlogFrag;
import com.raltaro.cplatform.fragment.SceIntroFrag;
import com.raltaro.cplatform.fragment.SceSpotsFrag;
import com.raltaro.cplatform.fragment.SceTitckFrag;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.util.UtilDialog;
import com.raltaro.cplatform.util.UtilToast;

import java.io.Serializable;

/**
 * 景点详情
 * 
 */
public class SceScenicDetailActivity extends BaseAppActivity {

	private Intent intentget;
	/**
	 * Spot id from the intent; it is used for the detail fetch, for collect add/delete and for the
	 * like request.
	 */
	private String intentid;
	private String intentname;
	/**
	 * Distance string from the caller, passed unchanged to the traffic screen; the on-screen
	 * distance comes from the fetched record instead.
	 */
	private String km;
	/**
	 * Null until the worker in loadData finishes; changescorll refuses tab switches while it is
	 * null, so early tab clicks do nothing.
	 */
	private ScenicAll scenicAll;
	private ImageView topimage;
	private RelativeLayout toplayout;
	private TextView viewname, viewtype, viewtime, viewtime2, scenicDetailShou,
			scenicDetailZan, scenicDetailLocationText,
			scenicDetailLocationText2, scenicDetailTitck, scenicDetailJieshao,
			scenicDetailTese, scenicDetailAround, scenicDetailTitck1,
			scenicDetailJieshao1, scenicDetailTese1, scenicDetailAround1;
	private LinearLayout scenicDetailLocationLinear;
	/**
	 * Blocks repeat likes for the lifetime of this screen only; it is not stored anywhere.
	 */
	private boolean isclick = false;
	private SceTitckFrag fragtitck;
	private SceIntroFrag fragintro;
	private SceSpotsFrag fragspots;
	private SceBlogFrag fragaround;
	/**
	 * Currently shown tab: 0 means none yet, and 1 to 4 match ticket, intro, features and around.
	 */
	private int position = 0;

	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.activity_scenic);
		intentget = getIntent();
		intentid = intentget.getStringExtra("id");
		intentname = intentget.getStringExtra("name");
		km = intentget.getStringExtra("km");
		topimage = (ImageView) findViewById(R.id.topimage);
		toplayout = (RelativeLayout) findViewById(R.id.top_relat);
		// Header height is 55% of the screen width kept in MyApp.s_w, for example 1080 gives 594.
		toplayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, (int) (MyApp.s_w * 0.55)));
		viewname = (TextView) findViewById(R.id.name);
		viewtype = (TextView) findViewById(R.id.type);
		viewtime = (TextView) findViewById(R.id.time);
		viewtime2 = (TextView) findViewById(R.id.time2);
		scenicDetailShou = (TextView) findViewById(R.id.scenic_detail_shou);
		scenicDetailZan = (TextView) findViewById(R.id.scenic_detail_zan);

		scenicDetailLocationLinear = (LinearLayout) findViewById(R.id.scenic_detail_location_linear);
		scenicDetailLocationText = (TextView) findViewById(R.id.scenic_detail_location_text);
		scenicDetailLocationText2 = (TextView) findViewById(R.id.scenic_detail_location_text2);

		scenicDetailTitck = (TextView) findViewById(R.id.scenic_detail_titck);
		scenicDetailJieshao = (TextView) findViewById(R.id.scenic_detail_jieshao);
		scenicDetailTese = (TextView) findViewById(R.id.scenic_detail_tese);
		scenicDetailAround = (TextView) findViewById(R.id.scenic_detail_around);
		scenicDetailTitck1 = (TextView) findViewById(R.id.scenic_detail_titck1);
		scenicDetailJieshao1 = (TextView) findViewById(R.id.scenic_detail_jieshao1);
		scenicDetailTese1 = (TextView) findViewById(R.id.scenic_detail_tese1);
		scenicDetailAround1 = (TextView) findViewById(R.id.scenic_detail_around1);
	}

	@Override
	protected void handlerTitle() {
		titleleft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Title uses the name passed in the intent, so it shows before the record has loaded.
		titletext.setText(intentname);
		titleright.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareUI.share(SceScenicDetailActivity.this);
			}
		});
	}

	@Override
	protected void setListener() {
		// Collect toggles according to the button's selected state, which bindData2View and the
		// handler keep in line with the server's collect flag.
		scenicDetailShou.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (MyApp.ISLOGIN) {
					UtilDialog.showProgressDialog(SceScenicDetailActivity.this);
					ThreadPoolManager.getInstance().addTask(new Runnable() {

						@Override
						public void run() {
							// Selected means already collected, so the request is a delete;
							// otherwise it is an add.
							if (scenicDetailShou.isSelected()) {
								try {
									// The returned status code is stored in the shared field
									// before message 10 is sent, so the handler reads the value
									// from this call.
									collectstatus = UtilJsonStatic
											.collection(intentid, "del", "1");
									handler.sendEmptyMessage(10);
								} catch (Exception e) {
									e.printStackTrace();
									handler.sendEmptyMessage(11);
								}

							} else {
								try {
									collectstatus = UtilJsonStatic
											.collection(intentid, "add", "1");
									handler.sendEmptyMessage(10);
								} catch (Exception e) {
									e.printStackTrace();
									handler.sendEmptyMessage(11);
								}
							}
						}
					});
				} else {
					// Not logged in: shows a login prompt and opens NewLoginActivity with type "2"
					// instead of sending a request.
					UtilToast.showCustom(getApplicationContext(), "请登录后操作");
					Intent intent = new Intent(SceScenicDetailActivity.this,
							NewLoginActivity.class);
					intent.putExtra("type", "2");
					startActivity(intent);
				}
			}
		});

		scenicDetailTitck.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tab builds a new fragment only when changescorll reports a real change, so
				// clicking the active tab again does not rebuild it.
				if (changescorll(1)) {
					fragtitck = new SceTitckFrag();
					Bundle newsData = new Bundle();
					newsData.putSerializable("titcks",
							(Serializable) scenicAll.getTitcks());
					fragtitck.setArguments(newsData);
					switchFragment(R.id.scenic_detail_content, fragtitck);
				}
			}
		});
		scenicDetailJieshao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (changescorll(2)) {
					fragintro = new SceIntroFrag();
					Bundle newsData = new Bundle();
					newsData.putString("text", scenicAll.getText());
					fragintro.setArguments(newsData);
					switchFragment(R.id.scenic_detail_content, fragintro);
				}
			}
		});
		scenicDetailTese.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (changescorll(3)) {
					fragspots = new SceSpotsFrag();
					Bundle newsData = new Bundle();
					newsData.putSerializable("spots",
							(Serializable) scenicAll.getTese());
					fragspots.setArguments(newsData);
					switchFragment(R.id.scenic_detail_content, fragspots);
				}
			}
		});
		scenicDetailAround.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (changescorll(4)) {
					fragaround = new SceBlogFrag();
					Bundle newsData = new Bundle();
					newsData.putSerializable("arounds",
							(Serializable) scenicAll.getAround());
					fragaround.setArguments(newsData);
					switchFragment(R.id.scenic_detail_content, fragaround);
				}
			}
		});
	}

	/**
	 * Returns true only when the record exists and i differs from the current tab. It clears every
	 * tab's selected state and hides its indicator, then marks tab i and records it in position.
	 * Example: position 2, i 2 returns false; position 2, i 3 returns true.
	 */
	private boolean changescorll(int i) {
		if (scenicAll == null) return false;
		boolean result = false;
		if (position != i) {
			scenicDetailTitck.setSelected(false);
			// The ticket indicator may already be GONE because there are no tickets, and this
			// check keeps it GONE rather than making it INVISIBLE again.
			if (scenicDetailTitck1.getVisibility() != View.GONE)
				scenicDetailTitck1.setVisibility(View.INVISIBLE);
			scenicDetailJieshao.setSelected(false);
			scenicDetailJieshao1.setVisibility(View.INVISIBLE);
			scenicDetailTese.setSelected(false);
			scenicDetailTese1.setVisibility(View.INVISIBLE);
			scenicDetailAround.setSelected(false);
			scenicDetailAround1.setVisibility(View.INVISIBLE);
			if (i == 1) {
				scenicDetailTitck.setSelected(true);
				scenicDetailTitck1.setVisibility(View.VISIBLE);
			}
			if (i == 2) {
				scenicDetailJieshao.setSelected(true);
				scenicDetailJieshao1.setVisibility(View.VISIBLE);
			}
			if (i == 3) {
				scenicDetailTese.setSelected(true);
				scenicDetailTese1.setVisibility(View.VISIBLE);
			}

			if (i == 4) {
				scenicDetailAround.setSelected(true);
				scenicDetailAround1.setVisibility(View.VISIBLE);
			}
			position = i;
			result = true;
		}
		return result;
	}

	@Override
	protected void loadData() {
		// Dialog shown here is expected to be closed by whoever handles messages 1 and 2 on
		// mHandler.
		UtilDialog.showProgressDialog(this);
		ThreadPoolManager.getInstance().addTask(new Runnable() {

			@Override
			public void run() {
				try {
					scenicAll = UtilJsonStatic.getScenicAll(intentid);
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
		// MyApp.bid picks which image host prefix is joined to the record's top-image path.
		if (MyApp.bid) {
			MyApp.utimageLoader.loadImage(topimage, "http://b.tour-images.example/"
					+ scenicAll.getTopimage());
		} else {
			MyApp.utimageLoader.loadImage(topimage, "http://main.tour-images.example/"
					+ scenicAll.getTopimage());
		}
		String starttext = scenicAll.getStart();
		// Maps the rating code to a suffix, for example "3" gives "(3A)" and "0" gives nothing;
		// any other value is appended unchanged.
		if (starttext.equals("0")) {
			starttext = "";
		} else {
			if (starttext.equals("1"))
				starttext = "(1A)";
			if (starttext.equals("2"))
				starttext = "(2A)";
			if (starttext.equals("3"))
				starttext = "(3A)";
			if (starttext.equals("4"))
				starttext = "(4A)";
			if (starttext.equals("5"))
				starttext = "(5A)";
		}
		viewname.setText(scenicAll.getName() + starttext);
		viewtype.setText(Html.fromHtml("<font color=#0099ff>类型：</font>"
				+ scenicAll.getType()));
		viewtime.setText(Html.fromHtml("<font color=#0099ff>开放时间：</font>"
				+ scenicAll.getTimea()));
		viewtime2.setText(Html.fromHtml("<font color=#0099ff>最佳旅游时间：</font>"
				+ scenicAll.getTimeb()));
		// Initial collect state comes from the record: "1" means collected.
		if (scenicAll.getIscollect().equals("1")) {
			scenicDetailShou.setSelected(true);
			scenicDetailShou.setText("已收藏");
		} else {
			scenicDetailShou.setSelected(false);
			scenicDetailShou.setText("收藏");
		}
		scenicDetailZan.setText(scenicAll.getLikenum() + "赞");
		scenicDetailZan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Second and later taps only show a toast; the like request is never sent twice
				// from this screen.
				if (isclick) {
					UtilToast.showCustom(getApplicationContext(), "您已经点击过了");
				} else {
					ThreadPoolManager.getInstance().addTask(new Runnable() {
						@Override
						public void run() {
							try {
								// Failures are only logged; the count shown below is raised
								// locally whether or not the request succeeds.
								UtilJsonStatic.clickhear("scenic", intentid);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					scenicDetailZan.setSelected(true);
					// Count is the fetched value plus one, for example "12" becomes "13赞". It is
					// not re-read from the server.
					int i = Integer.parseInt(scenicAll.getLikenum()) + 1;
					scenicDetailZan.setText(i + "赞");
					isclick = true;
				}
			}
		});
		scenicDetailLocationText.setText(scenicAll.getAddress());
		scenicDetailLocationText2.setText("距您" + scenicAll.getDistance() + "km");

		scenicDetailLocationLinear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SceScenicDetailActivity.this,
						SceTrafficActivity.class);
				// Coordinates are stored as strings in the record and parsed to doubles for the
				// traffic screen.
				intent.putExtra("x",
						Double.valueOf(scenicAll.getPositionx()));
				intent.putExtra("y",
						Double.valueOf(scenicAll.getPositiony()));
				intent.putExtra("address", scenicAll.getAddress());
				intent.putExtra("name", scenicAll.getName());
				intent.putExtra("phone", "");
				intent.putExtra("km", km);
				startActivity(intent);
			}
		});

		// With no tickets, the ticket tab and its indicator are removed and the intro tab opens
		// first; otherwise the ticket tab opens. performClick goes through changescorll, which
		// succeeds here because scenicAll is set and position is still 0.
		if (scenicAll.getTitcks().size() < 1) {
			scenicDetailTitck.setVisibility(View.GONE);
			scenicDetailTitck1.setVisibility(View.GONE);
			scenicDetailJieshao.performClick();
		} else {
			scenicDetailTitck.performClick();
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			UtilDialog.closeProgressDialog();
			switch (msg.what) {
			// Status codes: 1 means added and 3 means removed, and both update the button. 2 and 4
			// mean the add or delete failed and only show a toast; other codes change nothing.
			case 10: {
				if (collectstatus.equals("1")) {
					UtilToast.showCustom(getApplicationContext(), "添加收藏成功");
					scenicDetailShou.setSelected(true);
					scenicDetailShou.setText("已收藏");
				} else if (collectstatus.equals("2")) {
					UtilToast.showCustom(getApplicationContext(),
							"添加收藏失败，请重试!");
				} else if (collectstatus.equals("3")) {
					scenicDetailShou.setSelected(false);
					scenicDetailShou.setText("收藏");
				} else if (collectstatus.equals("4")) {
					UtilToast.showCustom(getApplicationContext(),
							"删除收藏失败，请重试!");
				}
				break;
			}
			// Sent when the collect request threw, regardless of whether it was an add or a
			// delete.
			case 11: {
				UtilToast.showCustom(getApplicationContext(), "操作失败，请重试!");
				break;
			}
			default:
				break;
			}
		}
	};
	/**
	 * Written by a collect worker before it sends message 10, and read only in the handler above.
	 */
	private String collectstatus;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;

		default:
			break;
		}
		// Back finishes the screen and is consumed. All other keys get the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
