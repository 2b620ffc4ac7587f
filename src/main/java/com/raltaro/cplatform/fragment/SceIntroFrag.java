/*
 * Base fragment: onCreate copies the "text" argument into a protected field, onCreateView loads it
 * into a WebView through SetWebView.set, and onResume and onPause report to Baidu mobile
 * statistics. Subclasses override only onCreateView and reuse the rest.
 */
package com.raltaro.cplatform.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.baidu.mobstat.StatService;
import com.raltaro.cplatform.R;
import com.raltaro.cplatform.util.SetWebView;

/**
 * 景区介绍: shows the HTML intro passed under "text".
 */
public class SceIntroFrag extends Fragment {

	/**
	 * Shared with subclasses; null when the arguments lack "text".
	 */
	protected String text;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is null when no arguments were set, which throws here, so every instance
		// needs setArguments before it is added.
		text = getArguments().getString("text");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_scenic_intro, null);
		SetWebView.set((WebView) view.findViewById(R.id.scenic_intro_web), text);
		return view;
	}

	@Override
	public void onResume() {
		// Paired with the onPause report below; keep both or neither so each resume has a matching
		// pause.
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		StatService.onPause(this);
		super.onPause();
	}
}
