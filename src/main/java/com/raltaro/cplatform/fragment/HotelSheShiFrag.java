/*
 * Same flow as its parent SceIntroFrag, with its own layout and WebView id; the inherited
 * getString returns the text whether it was put with putString or putSerializable, and
 * SetWebView.set renders it exactly as the parent does.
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
 * Hotel details or facilities: shows the HTML passed under "text" (the details tab puts it with
 * putSerializable, the facilities tab with putString).
 */
public class HotelSheShiFrag extends SceIntroFrag {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_hotel_sheshi, null);
		SetWebView.set((WebView) view.findViewById(R.id.hotel_detail_sheshi_web), text);
		return view;
	}
}
