/*
 * Lists nearby scenic items, read under "arounds", in a ListViewMesu backed by ScenicBlogAdapter.
 * Tapping an item writes its image tail, its name and whether it has a bid into MyApp's shared
 * fields. It then opens SceHotelActivity with the item's id and name. FoodTeSeFrag reads MyApp.bid
 * to choose its image host.
 */
package com.raltaro.cplatform.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.baidu.mobstat.StatService;
import com.raltaro.cplatform.R;
import com.raltaro.cplatform.activity.SceHotelActivity;
import com.raltaro.cplatform.adapter.ScenicBlogAdapter;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.Scenicitem;
import com.raltaro.cplatform.view.ListViewMesu;

import java.util.List;

public class SceBlogFrag extends Fragment {

	private List<Scenicitem> arounds;
	private ListViewMesu bologslist;

	public SceBlogFrag() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing entry leaves arounds null, and it is passed to the adapter as it is.
		arounds = (List<Scenicitem>) getArguments().getSerializable("arounds");

	}

	private ScenicBlogAdapter itemAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_scenic_blogs, null);
		bologslist = (ListViewMesu) view.findViewById(R.id.scenic_blog_list);
		bologslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(getActivity(), SceHotelActivity.class);
				// The position indexes arounds directly, matching the list the adapter was built
				// with.
				MyApp.shareimagepath = arounds.get(position).getImage();
				// Keeps the image path from its last "/" onward, so "a/b/c.jpg" becomes "/c.jpg".
				// A path with no "/" is kept whole.
				MyApp.shareimagepath = MyApp.shareimagepath.substring(Math.max(0, MyApp.shareimagepath.lastIndexOf("/")));
				MyApp.sharename = arounds.get(position).getName();
				intent.putExtra("id", arounds.get(position).getId());
				intent.putExtra("name", arounds.get(position).getName());
				// A null or empty bid sets the flag to false. The flag is global and keeps the
				// value from the most recent tap.
				if (TextUtils.isEmpty(arounds.get(position).getBid())){
					MyApp.bid = false;
				}else{
					MyApp.bid = true;
				}
				// The shared fields are all written before startActivity runs.
				startActivity(intent);
			}
		});
		itemAdapter = new ScenicBlogAdapter(getActivity(), arounds);
		bologslist.setAdapter(itemAdapter);
		return view;
	}

	@Override
	public void onResume() {
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		StatService.onPause(this);
		super.onPause();
	}
}
