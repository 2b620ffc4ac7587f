/*
 * Builds a six-row, seven-column month calendar for picking an order date, using the same
 * MonthDisplayHelper grid as the status-and-price calendar. It differs in using the ordercell
 * layout, leaving days outside the shown month blank, and logging every cell's date after each
 * rebuild. The constructor, previousMonth and nextMonth each call initview, which refills the
 * cells and relats arrays. getFistDate and getLastDate read those arrays. Tapping a current-month
 * day moves the highlight there and stores the day number in MyApp.orderdate.
 */
package com.raltaro.cplatform.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.MonthDisplayHelper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltaro.cplatform.R;
import com.raltaro.cplatform.app.MyApp;

import java.util.Calendar;

public class LinearView22 extends LinearLayout {
	/**
	 * Cell tags: CURRENT_MOUNT for the shown month, PREVIOUS_MOUNT for row-0 lead-in days,
	 * NEXT_MOUNT for trailing days.
	 */
	public final static int CURRENT_MOUNT = 0;
	public final static int NEXT_MOUNT = 1;
	public final static int PREVIOUS_MOUNT = -1;

	private Calendar mRightNow = null;
	/**
	 * Captured once at construction to mark today's cell; mHelper alone tracks the displayed
	 * month.
	 */
	private Calendar now = null;
	private MonthDisplayHelper mHelper;

	/**
	 * The highlighted cell view, which the click listener swaps out.
	 */
	private View viewbefore = null;
	private Cell[][] cells = new Cell[6][7];
	private RelativeLayout[][] relats = new RelativeLayout[6][7];

	private Context context;

	public LinearView22(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initCalendarView();
	}

	private void initCalendarView() {
		now = Calendar.getInstance();
		mRightNow = Calendar.getInstance();
		// Opens on the current month, using the default Calendar's first day of the week.
		mHelper = new MonthDisplayHelper(mRightNow.get(Calendar.YEAR),
				mRightNow.get(Calendar.MONTH),
				mRightNow.getFirstDayOfWeek());
		initview();
	}

	private void initview() {
		class _calendar {
			public int day;
			public int whichMonth = PREVIOUS_MOUNT;

			public _calendar(int _day) {
				day = _day;
			}

			public _calendar(int _day, int _whichMonth) {
				day = _day;
				whichMonth = _whichMonth;
			}
		}

		_calendar[][] tmp = new _calendar[6][7];
		// Drops the old rows before the new month's grid is added.
		this.removeAllViews();
		for (int i = 0; i < 6; i++) {
			int[] a = mHelper.getDigitsForRow(i);
			for (int j = 0; j < a.length; j++) {
				if (mHelper.isWithinCurrentMonth(i, j)) {
					tmp[i][j] = new _calendar(a[j], CURRENT_MOUNT);
				} else {
					// Only row 0 can hold previous-month days, and they keep the PREVIOUS_MOUNT
					// default.
					if (i == 0) {
						tmp[i][j] = new _calendar(a[j]);
					} else {
						tmp[i][j] = new _calendar(a[j], NEXT_MOUNT);
					}
				}
			}
		}

		for (int i = 0; i < 6; i++) {
			LinearLayout tmpLayout = new LinearLayout(context);
			tmpLayout.setOrientation(LinearLayout.HORIZONTAL);
			for (int j = 0; j < 7; j++) {

				if (i == 0) {
					// Row-0 days above 20 come from the previous month, whose 1-based number is
					// the 0-based getMonth: June (5) gives "5". January instead uses year-1 and
					// "12".
					if (tmp[i][j].day > 20) {
						// 当时月份为0(1月),则往前返回以为年
						if (mHelper.getMonth() == 0) {
							cells[i][j] = new Cell(tmp[i][j].day,
									tmp[i][j].whichMonth, mHelper.getYear() - 1
											+ "", "12");
						} else {
							cells[i][j] = new Cell(tmp[i][j].day,
									tmp[i][j].whichMonth, mHelper.getYear()
											+ "", mHelper.getMonth() + "");
						}
					} else {
						cells[i][j] = new Cell(tmp[i][j].day,
								tmp[i][j].whichMonth, mHelper.getYear() + "",
								mHelper.getMonth() + 1 + "");
					}
					
				}

				else if (i > 3) {
					// Rows 4 and 5 with day below 15 roll into the next month as getMonth()+2, and
					// December rolls to year+1 and "1".
					if (tmp[i][j].day < 15) {
						// 当月份为11(12月) 则往后还需要加一个月
						if (mHelper.getMonth() == 11) {
							cells[i][j] = new Cell(tmp[i][j].day,
									tmp[i][j].whichMonth, mHelper.getYear() + 1
											+ "", "1");
						} else {
							cells[i][j] = new Cell(tmp[i][j].day,
									tmp[i][j].whichMonth, mHelper.getYear()
											+ "", mHelper.getMonth() + 2 + "");
						}
					} else {
						cells[i][j] = new Cell(tmp[i][j].day,
								tmp[i][j].whichMonth, mHelper.getYear() + "",
								mHelper.getMonth() + 1 + "");

					}
				} else {
					cells[i][j] = new Cell(tmp[i][j].day, tmp[i][j].whichMonth,
							mHelper.getYear() + "", mHelper.getMonth() + 1 + "");
				}

				RelativeLayout tmpViewLayout = (RelativeLayout) LayoutInflater
						.from(context).inflate(R.layout.ordercell, null);
				TextView orderday = (TextView) tmpViewLayout
						.findViewById(R.id.orderriliday);
				TextView view1 = (TextView) tmpViewLayout
						.findViewById(R.id.orderriliprice);
				if (cells[i][j].getWhichMonth() == CURRENT_MOUNT) {
					// The match uses month and day text only.
					if ((cells[i][j].getMonth() + "月" + cells[i][j].getDay() + "日")
							.equals((now.get(Calendar.MONTH) + 1) + "月"
									+ now.get(Calendar.DATE) + "日")) {
						orderday.setText("今天");
						tmpViewLayout
								.setBackgroundResource(R.drawable.orderdatabback);
						viewbefore = tmpViewLayout;
					} else {
						orderday.setText(cells[i][j].getDay() + "");
					}
					// Only the day number is stored, and a tap copies it into MyApp.orderdate.
					tmpViewLayout.setTag(cells[i][j].getDay());
					tmpViewLayout.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							if (v != viewbefore) {
								viewbefore
										.setBackgroundResource(R.drawable.orderdataback);
								v.setBackgroundResource(R.drawable.orderdatabback);
								viewbefore = v;
							}
							MyApp.orderdate = String.valueOf(v.getTag());
						}
					});
				} else {
					// Days outside the shown month show no number and get no click listener.
					orderday.setText("");
				}
				// Weight 1 with zero width gives seven equal 60-pixel-tall cells per row.
				LayoutParams tmpparams = new LayoutParams(0, 60, 1.0f);
				tmpViewLayout.setLayoutParams(tmpparams);
				tmpLayout.addView(tmpViewLayout);
				relats[i][j] = tmpViewLayout;
			}
			this.addView(tmpLayout);
		}
		// 输出当前显示天数的时间数据
		for (int i = 0; i < 6; i++) {
			for (int j = 0; j < 7; j++) {
				// Logs each cell as year-month-day, e.g. "-5-28" after the year, in grid order.
				Log.i("log", "" + cells[i][j].getYear() + "-" + cells[i][j].getMonth() + "-" + cells[i][j].getDay());
			}
		}
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0, len = this.getChildCount(); i < len; i++) {
			// Each row first gets a slice from i*s_w/7 to (i+1)*s_w/7 across and from 60*i to
			// 60*(i+1) down, then super.onLayout places the rows again.
			getChildAt(i).layout(i * MyApp.s_w / 7,
					60 * i, (i + 1) * MyApp.s_w
							/ 7, 60 * (i + 1));
		}
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Uses LinearLayout's default interception, leaving taps to the cells.
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * 获取此对象所显示的当前年份
	 * 
	 * @return 显示的年份
	 */
	public String getYear() {
		return mHelper.getYear() + "";
	}

	/**
	 * 获取此对象所显示的当前月份
	 * 
	 * @return 显示的月份
	 */
	public String getMonth() {
		return mHelper.getMonth() + 1 + "";
	}

	/**
	 * 切换到上一个月并重新生成日历
	 */
	public void previousMonth() {
		mHelper.previousMonth();
		initview();
		invalidate();
	}

	/**
	 * 切换到下一个月并重新生成日历
	 */
	public void nextMonth() {
		mHelper.nextMonth();
		initview();
		invalidate();
	}

	/*
	 * 获取日历中第一个日期
	 */
	public String getFistDate() {
		// Top-left cell as year-month-day, possibly a previous-month date.
		return cells[0][0].getYear() + "-" + cells[0][0].getMonth() + "-"
				+ cells[0][0].getDay();
	}

	// 获取日历中最后一个日期
	public String getLastDate() {
		// Bottom-right cell, possibly a next-month date.
		return cells[5][6].getYear() + "-" + cells[5][6].getMonth() + "-"
				+ cells[5][6].getDay();
	}
}
