/*
 * Reuses SceIntroFrag's argument reading and statistics hooks, overriding only the layout and the
 * WebView it fills.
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
 * 商家介绍 of a restaurant or shop: shows the HTML text passed under "text" (put with putSerializable).
 */
public class FoodShopFrag extends SceIntroFrag {

	/**
	 * The inherited onCreate reads "text" with getString, which returns a String even when it was
	 * stored with putSerializable; a value of any other type reads as null.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_food_shop, null);
		SetWebView.set((WebView) view.findViewById(R.id.frag_food_shop_text), text);
		return view;
	}
}
