/*
 * Builds its own list in the constructor from the PopType items whose parentid is 0, in their
 * given order. It draws each as a name row whose background marks the one selected position.
 */
package com.raltaro.cplatform.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltaro.cplatform.R;
import com.raltaro.cplatform.activity.PopType;
import com.raltaro.cplatform.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The map menu's top categories (parentid 0); the selected row is marked white.
 */
public class ListAdapater extends BaseAdapter {
	private List<PopType> types = new ArrayList<PopType>();
	private Context context;
	/**
	 * -1 means no row is selected, since no position ever matches it.
	 */
	private int selectedPosition = -1;

	public ListAdapater(List<PopType> all, Context context) {
		this.context = context;
		// Filtering happens once, so later changes to the passed list are not seen. Positions
		// refer to the filtered list: items with parentid 0, 3, 0 give positions 0 and 1 for the
		// first and third.
		for (PopType t : all) {
			if (t.getParentid() == 0) types.add(t);
		}
	}

	/**
	 * The setter does not refresh the list, so the new highlight appears only after
	 * notifyDataSetChanged.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount() {
		return types.size();
	}

	@Override
	public Object getItem(int position) {
		return types.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.mylist_item, null);
		}
		TextView food = ViewHolder.get(convertView, R.id.tv_food);
		food.setText(types.get(position).getName());
		// Both colours are set every time, because a recycled row may still carry the previous
		// highlight.
		convertView.setBackgroundColor(position == selectedPosition ? Color.WHITE : Color.TRANSPARENT);
		return convertView;
	}
}
