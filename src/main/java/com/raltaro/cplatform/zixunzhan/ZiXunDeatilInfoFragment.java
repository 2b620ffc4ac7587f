/*
 * Fragment wrapping a single WebView whose content comes from the "infotext" argument. onCreate
 * reads the argument, and onCreateView inflates the layout and hands the WebView and text to
 * SetWebView.setZxz.
 */
package com.raltaro.cplatform.zixunzhan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.raltaro.cplatform.R;
import com.raltaro.cplatform.util.SetWebView;

/** 资讯站webview布局 */
public class ZiXunDeatilInfoFragment extends Fragment {
	private WebView webView;
	private String text;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments with an infotext entry must be supplied before the fragment is created.
		text = this.getArguments().getString("infotext");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.zxz_detail_info_web, null);
		webView = (WebView) view.findViewById(R.id.zxz_detail_info_web);
		SetWebView.setZxz(webView, text);
		return view;
	}

	public void setData(String text) {
		// webView is assigned in onCreateView, so this has to be called after the view exists.
		SetWebView.set(webView, text);
	}

}
