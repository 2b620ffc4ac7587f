package com.raltaro.cplatform.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.ShareUI;

import com.raltaro.cplatform.R;

/**
 * 关于页面
 * 
 * 
 */
public class AboutLxtActvivity extends BaseAppActivity {

	private TextView text,golxt, yijian, share, guanzhu;
	private Intent intent;

	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.activity_about_lxt);
		golxt = (TextView) findViewById(R.id.golxt);
		yijian = (TextView) findViewById(R.id.yijian);
		share = (TextView) findViewById(R.id.share);
		guanzhu = (TextView) findViewById(R.id.guanzhu);
		text = (TextView) findViewById(R.id.text);
		// The version comes from getVersionInfo, so this screen fails at creation if the package
		// lookup throws.
		text.setText(Html.fromHtml("<span >某示例公司"+getVersionInfo()+"	版权所有<br>部分内容来自互联网，如信息有误或侵犯到您的权益，请与我们联系。<br>联系电话：400-000-0000</span>"));
	}

	// 返回应用的版本信息
	public String getVersionInfo() {
		// Looks up this app's own package, so NameNotFoundException is not expected; it is
		// rethrown unchecked rather than replaced by a placeholder version.
		try {
			PackageManager pm = getPackageManager();
			PackageInfo pinfo = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			return pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Could not get the info in the manifest file.", e);
		}
	}
	@Override
	protected void handlerTitle() {
		// This screen uses the *_two title views, which findTitle has already looked up before
		// handlerTitle runs.
		titleleft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		titletext.setText("关于旅信通");
		titleright.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void loadData() {

	}

	@Override
	protected void setListener() {
		golxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startAc(ContactUsActivity.class);
			}
		});
		yijian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startAc(AboutFankuiActivity.class);
			}
		});
		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ShareUI.share(AboutLxtActvivity.this);
			}
		});
		guanzhu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startAc(AboutLxtGzActivity.class);
			}
		});
	}

	/**
	 * 跳转器
	 * 
	 * @param pClass
	 */
	private void startAc(Class<?> pClass) {
		// The intent field is overwritten on every click and only holds the most recently started
		// intent.
		intent = new Intent(getApplicationContext(), pClass);
		// Every target started from here receives type "1", including AboutLxtGzActivity, which
		// does not read it.
		intent.putExtra("type", "1");
		startActivity(intent);
	}

	@Override
	protected void bindData2View(Object msgObj) {

	}

}
