/*
 * Template for the app's screens. onCreate runs initView, which calls the subclass hooks in a
 * fixed order around looking up the shared title bar views. Subclasses start worker tasks and
 * report back through mHandler: message 1 passes msg.obj to bindData2View, and message 2 shows a
 * generic failure toast. The class also hides the soft keyboard on outside touches and offers
 * fragment and activity helpers.
 */
package com.raltaro.cplatform.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltaro.cplatform.R;
import com.raltaro.cplatform.receiver.NetChangeReceiver;
import com.raltaro.cplatform.util.CommonUtil;
import com.raltaro.cplatform.util.UtilDialog;
import com.raltaro.cplatform.util.UtilToast;

@SuppressLint("HandlerLeak")
public abstract class BaseAppActivity extends FragmentActivity implements NetChangeReceiver.HandlerNetChange{
	
	public LinearLayout baseMain, basecitylinear,baseOther;
	public TextView basecity, baseText, baseRight,searchdel,searchen;
	public ImageView baselogin, baseLeft;
	public TextView titletext, titleright;
	public ImageView titleleft;
	public EditText searchtext;
	protected ProgressDialog progressDialog;
	 
	/**
	 * The no-argument constructor binds it to the looper of the thread that constructs the
	 * activity, so handleMessage runs on the main thread, where views may be touched. The progress
	 * dialog is closed before either case.
	 */
	protected Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			UtilDialog.closeProgressDialog();
			switch (msg.what) {
			case 1:
				bindData2View(msg.obj);
				break;
			case 2:
				UtilToast.showFail(getApplicationContext());
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
	
	/**
	 * Looks up both title bar variants. Ids absent from the current layout yield null, so each
	 * subclass may use only the set its layout contains.
	 */
	private void findTitle() {
		baseMain = (LinearLayout) findViewById(R.id.base_main);
		basecitylinear = (LinearLayout) findViewById(R.id.base_city_linear);
		basecity = (TextView) findViewById(R.id.base_city);
		baselogin = (ImageView) findViewById(R.id.base_login);
		baseOther = (LinearLayout) findViewById(R.id.base_other);
		baseLeft = (ImageView) findViewById(R.id.base_left);
		baseText = (TextView) findViewById(R.id.base_text);
		baseRight = (TextView) findViewById(R.id.base_right);
		titleleft = (ImageView) findViewById(R.id.base_left_two);
		titletext = (TextView) findViewById(R.id.base_text_two);
		titleright = (TextView) findViewById(R.id.base_right_two);
		searchen= (TextView) findViewById(R.id.searching_two);
		searchtext= (EditText) findViewById(R.id.searchstring_two);
		searchdel= (TextView) findViewById(R.id.searchdel_two);

	}
	
	private void initView() {
		// Must run first because it calls setContentView; findTitle and every later hook rely on
		// the inflated layout.
		loadAndFindView();
		findTitle();
		handlerTitle();
		setListener();
		loadData();
	}

	
	protected abstract void loadAndFindView();

	protected abstract void handlerTitle();

	protected abstract void setListener();

	protected abstract void loadData();

	protected abstract void bindData2View(Object msgObj);

	/**
	 * 切换显示 fragment
	 * 
	 * @param rid
	 *            帧布局id
	 * @param from
	 * @param to
	 */
	public void switchFragment(int rid, Fragment from, Fragment to) {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		// With no current fragment the target is only added. Otherwise the current one is hidden,
		// and the target is added the first time and shown afterwards, so fragments keep their
		// state instead of being recreated.
		if (from == null) {
			ft.add(rid, to).commit();
		} else {
			if (!to.isAdded()) {
				ft.hide(from).add(rid, to).commit();
			} else {
				ft.hide(from).show(to).commit();
			}
		}
	}
	
	/**
	 * 切换显示 fragment
	 * 
	 * @param rid
	 *            帧布局id
	 * @param to
	 */
	public void switchFragment(int rid, Fragment to) {
	
		// A null target is ignored; replace removes whatever fragment occupies rid.
		if (to != null) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(rid, to);
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			ft.commit();
		}
	}
	
	public void openActivity(Class<?> pClass, Bundle pBundle) {
		Intent intent = new Intent(this, pClass);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		startActivity(intent);
	}
	

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN is checked, and the event always goes on to super, so hiding the
		// keyboard never swallows the touch.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (CommonUtil.isShouldHideInput(v, ev)) {
				CommonUtil.hideSoftInput(v.getWindowToken(),this);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 添加到集合
	 * @param ac
	 */
	protected void addNetChange(BaseAppActivity ac) {
		// Registers into the receiver's static list; the base onNetChange does nothing, so a
		// subclass must override it to react.
		NetChangeReceiver.ehList.add(ac);
	}

	/**
	 * 处理接收到的netchange信息
	 * @param isNetOk 当前网络是否可用
	 */
	@Override
	public void onNetChange(boolean isNetOk) {
		
	}

}
