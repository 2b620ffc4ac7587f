/*
 * Shows a contact screen with three radio tabs: contact text, a business list and protocol text.
 * Each tab uses its cached data or fetches it on a pool thread. The worker then posts a code to
 * the handler, which runs on the main thread, closes the progress dialog and swaps the matching
 * fragment into R.id.contact_frag. Field i records the selected tab, so tapping the current tab
 * again does nothing. loadData opens the contact tab by simulating a click, so the listeners must
 * be registered before it runs.
 */
package com.raltaro.cplatform.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import com.raltaro.cplatform.R;
import com.raltaro.cplatform.bean.Contactbusi;
import com.raltaro.cplatform.fragment.ContactBusFrag;
import com.raltaro.cplatform.fragment.ContactProFrag;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.util.UtilDialog;

import java.io.Serializable;
import java.util.List;

/**
 * 联系我们
 */
public class ContactUsActivity extends BaseAppActivity {
	private RadioButton business, protocol, lianxi;
	private Intent intent;
	/**
	 * Selected tab: 0 none yet, 1 contact text, 2 business list, 3 protocol text; starting at 0
	 * lets the first tap on any tab pass its check.
	 */
	private int i = 0;
	private ContactProFrag proFrag;
	private ContactBusFrag busFrag;
	private List<Contactbusi> list;
	private View view;
	/**
	 * textus and textpro cache the two fetched strings; textstr holds whichever one the handler's
	 * code 20 should display.
	 */
	private String textstr, textus, textpro;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			UtilDialog.closeProgressDialog();
			switch (msg.what) {
			case 10:
				setview(2);
				// The business fragment is built once and reused, so its list argument is fixed at
				// the first display.
				if (busFrag == null) {
					// 首次进入时创建商务列表的Fragment
					busFrag = new ContactBusFrag();
					Bundle busilist = new Bundle();
					busilist.putSerializable("busilist",
							(Serializable) (list));
					busFrag.setArguments(busilist);
				}
				switchFragment(R.id.contact_frag, busFrag);
				break;
			case 11:
				UtilDialog.closeProgressDialog();
				break;
			case 20:
				setview(1);
				// Rebuilt on each display because the same fragment shows either the contact or
				// the protocol text.
				proFrag = new ContactProFrag();
				Bundle text = new Bundle();
				text.putString("text", textstr);
				proFrag.setArguments(text);
				switchFragment(R.id.contact_frag, proFrag);
				break;
			case 21:
				UtilDialog.closeProgressDialog();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.activity_contact);
		business = (RadioButton) findViewById(R.id.contact_business);
		protocol = (RadioButton) findViewById(R.id.contact_protocol);
		lianxi = (RadioButton) findViewById(R.id.contact_lianxi);
		view = findViewById(R.id.bottom);
	}

	@Override
	protected void handlerTitle() {
		titletext.setText("联系我们");
		titleleft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleright.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void setListener() {
		lianxi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (i != 1) {
					i = 1;
					// An empty cache triggers a network fetch; otherwise the cached text is shown
					// at once without a dialog.
					if (TextUtils.isEmpty(textus)) {
						UtilDialog.showProgressDialog(ContactUsActivity.this);
						ThreadPoolManager.getInstance().addTask(new Runnable() {
							@Override
							public void run() {
								try {
									textus = UtilJsonStatic.getContactUs();
									// textstr must be set before sending 20, because the handler
									// reads it when building the fragment.
									textstr = textus;
									handler.sendEmptyMessage(20);
								} catch (Exception e) {
									e.printStackTrace();
									handler.sendEmptyMessage(21);
								}
							}
						});
					} else {
						textstr = textus;
						handler.sendEmptyMessage(20);
					}
				}
			}
		});
		business.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (i != 2) {
					i = 2;
					// A null or empty list is treated as not yet loaded and is fetched again.
					if (list != null && list.size() > 0) {
						handler.sendEmptyMessage(10);
					} else {
						UtilDialog.showProgressDialog(ContactUsActivity.this);
						ThreadPoolManager.getInstance().addTask(new Runnable() {
							@Override
							public void run() {
								try {
									list = UtilJsonStatic.getContactBusi();
									handler.sendEmptyMessage(10);
								} catch (Exception e) {
									e.printStackTrace();
									handler.sendEmptyMessage(11);
								}
							}
						});
					}
				}
			}
		});
		protocol.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (i != 3) {
					i = 3;
					if (TextUtils.isEmpty(textpro)) {
						UtilDialog.showProgressDialog(ContactUsActivity.this);
						ThreadPoolManager.getInstance().addTask(new Runnable() {
							@Override
							public void run() {
								try {
									textpro = UtilJsonStatic.getContactPro();
									textstr = textpro;
									handler.sendEmptyMessage(20);
								} catch (Exception e) {
									e.printStackTrace();
									handler.sendEmptyMessage(21);
								}
							}
						});
					} else {
						textstr = textpro;
						handler.sendEmptyMessage(20);
					}
				}
			}
		});
	}

	/**
	 * State 2, the business tab, gives the bottom view a different background from the two text
	 * tabs.
	 */
	protected void setview(int state) {
		if (state == 2) {
			view.setBackgroundColor(0xffecebeb);
		} else
			view.setBackgroundColor(0xffffffff);
	}

	@Override
	protected void loadData() {
		// Runs the contact tab's listener, so the screen opens on the contact text.
		lianxi.performClick();
	}

	@Override
	protected void bindData2View(Object msgObj) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		}
		// Back finishes the activity and is consumed. Other keys get the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

}
