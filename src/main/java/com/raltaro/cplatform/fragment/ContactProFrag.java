/*
 * Inherits SceIntroFrag's reading of the "text" argument in onCreate and its statistics hooks,
 * replacing only the view: it inflates its own layout and loads the text with SetWebView.setZxz
 * instead of SetWebView.set.
 */
package com.raltaro.cplatform.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.raltaro.cplatform.R;
import com.raltaro.cplatform.util.SetWebView;

/**
 * 联系我们 / 产品介绍 tab: shows the HTML passed under "text".
 */
public class ContactProFrag extends SceIntroFrag {

	/**
	 * text is already filled here, because the fragment lifecycle runs onCreate before
	 * onCreateView.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_contact_pro, null);
		SetWebView.setZxz((WebView) view.findViewById(R.id.contact_pro), text);
		return view;
	}
}
