/*
 * Shows a list of product features passed in the arguments, using a ShoppingChanAdapter inside a
 * ListViewMesu. The list is read once in onCreate, and each call to onCreateView creates a new
 * adapter over that same list.
 */
package com.raltaro.cplatform.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltaro.cplatform.R;
import com.raltaro.cplatform.adapter.ShoppingChanAdapter;
import com.raltaro.cplatform.bean.FoodFeatures;
import com.raltaro.cplatform.view.ListViewMesu;

import java.util.List;

public class ShoppingChangFrag extends Fragment {

	private List<FoodFeatures> features;
	private ShoppingChanAdapter adapter;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments bundle must hold the list under "chanping" before onCreate runs.
		features = (List<FoodFeatures>) getArguments().getSerializable("chanping");
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.frag_leisurechan, null);
		ListViewMesu listview = (ListViewMesu) view.findViewById(R.id.frag_leisure_list);
		// The adapter gets the hosting activity as its context, so this must only run while the
		// fragment is attached.
		adapter = new ShoppingChanAdapter(features, getActivity());
		listview.setAdapter(adapter);

		return view;
	}
}
