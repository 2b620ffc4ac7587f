/*
 * Shows a list of scenic spots passed in through the fragment arguments, one card per spot,
 * stacked inside the layout's linear container. onCreate reads the list once, and onCreateView
 * builds one card per entry, in list order. Each card gets an image, a title and HTML text.
 * onPause and onResume report this fragment's visible period to the statistics service.
 */
package com.raltaro.cplatform.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.raltaro.cplatform.R;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.ScenicSpots;
import com.raltaro.cplatform.util.SetWebView;

import java.util.List;

public class SceSpotsFrag extends Fragment {

	private List<ScenicSpots> scenicitems;
	private LinearLayout linear;
	private View viewitem;
	private TextView title;
	private ImageView image;
	private WebView webView;
	private String text;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments bundle must hold the list under "spots" before onCreate runs. It is read
		// only here, so a rebuilt view reuses the same list.
		scenicitems = (List<ScenicSpots>) getArguments().getSerializable(
				"spots");

	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_scenic_spots, null);
		linear = (LinearLayout) view.findViewById(R.id.linear);

		// An empty list leaves the container with no cards.
		for (int i = 0; i < scenicitems.size(); i++) {
			viewitem = inflater.inflate(R.layout.frag_scenic_spots_item, null);
			image = (ImageView) viewitem.findViewById(R.id.image);
			title = (TextView) viewitem.findViewById(R.id.title);
			webView = (WebView) viewitem.findViewById(R.id.web);
			// MyApp.bid picks which of the two base hosts the image path is appended to. getImage
			// is expected to return a path relative to that host.
			if (MyApp.bid) {
				MyApp.utimageLoader.loadImage(image, "http://b.scenic-guide.example/"
						+ scenicitems.get(i).getImage());
			} else {
				MyApp.utimageLoader.loadImage(image, "http://main.scenic-guide.example/"
						+ scenicitems.get(i).getImage());
			}

			title.setText(scenicitems.get(i).getTitle());
			text = scenicitems.get(i).getText();
			System.out.println("=======webview==============" + text);
			// The spot's text is handed to SetWebView, which loads it into this card's WebView.
			SetWebView.set(webView, text);

			// The card fields are overwritten on each pass, so after the loop they only point at
			// the last card.
			linear.addView(viewitem);

		}

		return view;
	}

	// ///////////////////////////////////////百度统计
	@Override
	public void onPause() {
		super.onPause();
		// Pairs with StatService.onResume below, so the statistics library can measure how long
		// this fragment stays visible.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		StatService.onResume(this);
		super.onResume();
	}
}
