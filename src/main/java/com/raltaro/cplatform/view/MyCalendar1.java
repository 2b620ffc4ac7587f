/*
 * Lays out one month as rows of LinearLayouts: every call to showCalendar removes all children and
 * rebuilds them. It first maps each entry's day-of-month to its price. It then walks one index
 * over a row of weekday names and the week rows, inflating item_tiem cells of equal width. Only
 * in-month days with a price get a listener, which reports the chosen date to the
 * OnCalendarListener passed in.
 */
package com.raltaro.cplatform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltaro.cplatform.R;
import com.raltaro.cplatform.bean.CalendarDemo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * One month as a week grid (Sunday first); the days that have a price show it and can be picked.
 */
public class MyCalendar1 extends LinearLayout {

	public interface OnCalendarListener {
		void click(String date);
	}

	public MyCalendar1(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/** month is 1-12; entries hold "yyyy-M-d" dates of this month with their prices. */
	public void showCalendar(ArrayList<CalendarDemo> entries, final int year, final int month, final OnCalendarListener l) {
		removeAllViews();
		Map<Integer, String> prices = new HashMap<Integer, String>();
		for (CalendarDemo d : entries) {
			// Only the third dash-separated part is read, so an entry's year and month are not
			// checked. An entry for the same day number overwrites an earlier one, and a
			// non-numeric day throws NumberFormatException.
			prices.put(Integer.parseInt(d.cal.split("-")[2]), d.price);
		}
		Calendar c = Calendar.getInstance();
		// clear() drops the current time fields so that only the date set next decides the
		// weekday.
		c.clear();
		c.set(year, month - 1, 1);
		// first runs from 0 for Sunday to 6 for Saturday and is the number of blank cells before
		// day 1.
		int first = c.get(Calendar.DAY_OF_WEEK) - 1, days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		LinearLayout row = null;
		// i < 0 is the row of week names; then one cell a day, the rows filled to 7
		for (int i = -7; i < first + days || (i + 7) % 7 != 0; i++) {
			if ((i + 7) % 7 == 0) {
				row = new LinearLayout(getContext());
				addView(row);
			}
			// Example with first 3: i = 3 gives day 1, and i = 0..2 give days -2..0, which show as
			// empty cells.
			final int day = i - first + 1;
			View cell;
			if (i < 0) {
				TextView week = new TextView(getContext());
				week.setGravity(Gravity.CENTER);
				// i + 7 runs from 0 to 6 over the header indexes and picks one character per
				// column, Sunday first.
				week.setText("日一二三四五六".substring(i + 7, i + 8));
				cell = week;
			} else {
				cell = LayoutInflater.from(getContext()).inflate(R.layout.item_tiem, row, false);
				TextView riqi = (TextView) cell.findViewById(R.id.tv_riqi);
				TextView price = (TextView) cell.findViewById(R.id.tv_price);
				boolean inMonth = day >= 1 && day <= days;
				String p = inMonth ? prices.get(day) : null;
				riqi.setText(inMonth ? String.valueOf(day) : "");
				price.setText(p == null ? "" : "¥" + p);
				if (p != null) {
					cell.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Month and day are zero-padded here: year Y, month 3, day 5 give
							// "Y-03-05", not the unpadded form the entries use.
							l.click(String.format("%d-%02d-%02d", year, month, day));
						}
					});
				}
			}
			// Width 0 with weight 1 splits every row into seven equal columns.
			row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}
}
