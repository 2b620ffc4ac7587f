/*
 * Builds a six-row, seven-column month calendar of tappable day cells from Android's
 * MonthDisplayHelper, and can fill each cell with a status and a price from a list of route data.
 * initview rebuilds the whole grid, and the constructor, previousMonth and nextMonth call it. It
 * keeps the cells array, holding each cell's year, month and day, in step with the relats array of
 * cell views at the same index. getFistDate, getLastDate and setHttpData read those arrays, so
 * they reflect the month last built. A tap moves the highlight to that cell and stores its day in
 * MyApp.orderdate.
 */
package com.raltaro.cplatform.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.MonthDisplayHelper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltaro.cplatform.R;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.TravelRouterDetailXianData;

import java.util.Calendar;
import java.util.List;

public class LinearView extends LinearLayout {
	/**
	 * Tags for each cell: CURRENT_MOUNT for days of the shown month, PREVIOUS_MOUNT for leading
	 * days in row 0, NEXT_MOUNT for trailing days in later rows.
	 */
	public final static int CURRENT_MOUNT = 0;
	public final static int NEXT_MOUNT = 1;
	public final static int PREVIOUS_MOUNT = -1;

	private Calendar mRightNow = null;
	/**
	 * Fixed at construction and used only to find today's cell, while mHelper holds the shown
	 * month.
	 */
	private Calendar now = null;
	private MonthDisplayHelper mHelper;

	/**
	 * The cell that currently carries the highlight background; the click listener swaps it out.
	 */
	private View viewbefore = null;
	private Cell[][] cells = new Cell[6][7];
	private RelativeLayout[][] relats = new RelativeLayout[6][7];

	private TextView status;
	private TextView price;
	private Context context;

	public LinearView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initCalendarView();
	}

	private void initCalendarView() {
		now = Calendar.getInstance();
		mRightNow = Calendar.getInstance();
		// Starts at the current month, with the first day of the week taken from the default
		// Calendar.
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
		// Clears the previous grid so that a month change does not stack a second one below it.
		this.removeAllViews();
		for (int i = 0; i < 6; i++) {
			int[] a = mHelper.getDigitsForRow(i);
			for (int j = 0; j < a.length; j++) {
				if (mHelper.isWithinCurrentMonth(i, j)) {
					tmp[i][j] = new _calendar(a[j], CURRENT_MOUNT);
				} else {
					// Out-of-month days in row 0 lead in from the previous month and keep the
					// PREVIOUS_MOUNT default.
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
					// In row 0 only previous-month days exceed 20, and the 0-based getMonth equals
					// that month's 1-based number: April (getMonth 3) gives "3".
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
					// In rows 4 and 5 a day below 15 belongs to the next month, so getMonth()+2 is
					// used: April (3) gives "5".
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
					// Rows 1 to 3 always fall inside the shown month.
					cells[i][j] = new Cell(tmp[i][j].day, tmp[i][j].whichMonth,
							mHelper.getYear() + "", mHelper.getMonth() + 1 + "");
				}

				RelativeLayout tmpViewLayout = (RelativeLayout) LayoutInflater
						.from(context).inflate(R.layout.cell, null);
				TextView orderday = (TextView) tmpViewLayout
						.findViewById(R.id.viewday);
				TextView view1 = (TextView) tmpViewLayout
						.findViewById(R.id.viewstatus);
				TextView view2 = (TextView) tmpViewLayout
						.findViewById(R.id.viewprice);
				if (cells[i][j].getWhichMonth() == CURRENT_MOUNT) {
					orderday.setTextColor(0xff000000);
					// Only month and day text are compared, for example "4月9日".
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
					// The tag is the day number only, with no month or year.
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
					orderday.setTextColor(0xff999999);// 灰色设置为
					orderday.setText(cells[i][j].getDay() + "");
				}
				// Zero width with weight 1 splits each row into seven equal cells, each 60 pixels
				// tall.
				LayoutParams tmpparams = new LayoutParams(0, 60, 1.0f);
				tmpViewLayout.setLayoutParams(tmpparams);
				tmpLayout.addView(tmpViewLayout);
				relats[i][j] = tmpViewLayout;
			}
			this.addView(tmpLayout);
		}
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0, len = this.getChildCount(); i < len; i++) {
			// Row i is given bounds from i*s_w/7 to (i+1)*s_w/7 across and from 60*i to 60*(i+1)
			// down. super.onLayout then lays the rows out again.
			getChildAt(i).layout(i * MyApp.s_w / 7,
					60 * i, (i + 1) * MyApp.s_w
							/ 7, 60 * (i + 1));
		}
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Never intercepts, so taps reach the cell listeners.
		return false;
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
		// Returns the top-left cell as year-month-day with 1-based month, which may fall in the
		// previous month.
		return cells[0][0].getYear() + "-" + cells[0][0].getMonth() + "-"
				+ cells[0][0].getDay();
	}

	// 获取日历中最后一个日期
	public String getLastDate() {
		return cells[5][6].getYear() + "-" + cells[5][6].getMonth() + "-"
				+ cells[5][6].getDay();
	}

	/**
	 * Walks the grid row by row, keyed "month-day" such as "4-9", and matches it against one data
	 * item at a time. The list must therefore follow grid order. Child 1 of the cell layout gets
	 * the state and child 2 gets the price.
	 */
	public boolean setHttpData(List<TravelRouterDetailXianData> data) {
		int n = 0;
		for (int i = 0; i < 6; i++) {
			for (int j = 0; j < 7; j++) {

				String datenow = cells[i][j].getMonth() + "-"
						+ cells[i][j].getDay();

				RelativeLayout layout = relats[i][j];

				if (datenow.equals(data.get(n).getData())) {
					status = (TextView) layout.getChildAt(1);
					status.setText(data.get(n).getState());

					price = (TextView) layout.getChildAt(2);
					price.setText(data.get(n).getPrice());

					// n stops at the last item, so later cells keep comparing against it.
					if (n < data.size() - 1)
						n++;

				}
			}
		}
		return true;
	}
}
