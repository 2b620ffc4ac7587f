/*
 * Builds a six-by-seven month grid of day cells for booking. MonthDisplayHelper supplies the day
 * numbers, and initview turns each one into a Cell holding a year and a 1-based month string plus
 * an inflated cell view, kept in the parallel arrays cells and relats. The grid starts on the
 * current month, and previousMonth and nextMonth move the helper and rebuild every view.
 * setHttpData then matches server items to cells by month-day, fills in state and price and wires
 * the booking clicks, so it has to be called again after each rebuild. viewbefore holds the single
 * highlighted cell that all click handlers share.
 */
package com.raltaro.cplatform.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.util.MonthDisplayHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltaro.cplatform.R;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.TravelRouterDetailXianData;
import com.raltaro.cplatform.util.UtilToast;

import java.util.Calendar;
import java.util.List;

public class LinearViewOrder extends LinearLayout {

	private MonthDisplayHelper mHelper;
	private Context context;
	private Calendar mRightNow = null;
	private Calendar now = null;
	/**
	 * These are the whichMonth codes stored in each Cell; only CURRENT_MOUNT cells get black text
	 * and the highlight click handler in initview.
	 */
	public static final int PREVIOUS_MOUNT = -1;
	public static final int CURRENT_MOUNT = 0;
	public static final int NEXT_MOUNT = 1;
    private Cell[][] cells = new Cell[6][7];
    private RelativeLayout[][] relats = new RelativeLayout[6][7];
    private TextView status;
    private TextView price;
    /**
     * Highlighted cell view: the today cell is stored here when it is shown, and click handlers
     * reset its background to the plain drawable before highlighting the new one.
     */
    private View viewbefore=null;
    @SuppressWarnings("deprecation")
	public LinearViewOrder(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initCalendarView();
	}
	private void initCalendarView() {
		// Both calendars start at the current time: now is kept for the 今天 (today) match, while
		// mRightNow only seeds the helper.
		now = Calendar.getInstance(); // 获取当前日期
		mRightNow = Calendar.getInstance();
		mHelper = new MonthDisplayHelper(mRightNow.get(Calendar.YEAR),
				mRightNow.get(Calendar.MONTH),
				mRightNow.getFirstDayOfWeek());// 当前月的日历信息
		initview();

	}

		@SuppressWarnings("deprecation")
		private void initview()
		{
			// Pairs a grid day number with its month code; the one-argument constructor gives -1,
			// the value of PREVIOUS_MOUNT.
			class _calendar
			{
				public int day;
				public int whichMonth;
				public _calendar(int day, int whichMonth) {
					super();
					this.day = day;
					this.whichMonth = whichMonth;
				}
				public _calendar(int day)
				{
					this(day, -1);
				}
			}
			_calendar[][] tmp = new _calendar[6][7];
			removeAllViews();
			for (int row = 0; row < tmp.length; row++)
			{
				int[] n = mHelper.getDigitsForRow(row);
				for (int h = 0; h < n.length; h++)
				{

					if (mHelper.isWithinCurrentMonth(row, h))
					{
						tmp[row][h] = new _calendar(n[h],CURRENT_MOUNT);
					}
					else
					{
						// Outside days can only come before the month in row 0, so they get the
						// previous-month code; any other outside day belongs to the next month.
						if(row==0)
						{
							tmp[row][h] = new _calendar(n[h]);
						}
						else
						{
							tmp[row][h] = new _calendar(n[h],NEXT_MOUNT);
						}
					}
				}

			}
			for(int q=0;q<6;q++)
			{
				LinearLayout line=new LinearLayout(context);
				line.setOrientation(HORIZONTAL);
				for(int p=0;p<7;p++)
				{
					// Year and month are derived from the day number, not from whichMonth: in row
					// 0 a day above 20 must be from the previous month, and in rows 4 and 5 a day
					// below 15 from the next. With the helper on January (getMonth() 0), a row-0
					// day 30 gets year minus 1 and month 12; on March (2) it gets month 2, because
					// the 0-based index already equals the previous month in 1-based form.
					if(q==0)
					{
						if(tmp[q][p].day>20)
						{
							if(mHelper.getMonth()==0)
							{
								cells[q][p] = new Cell(tmp[q][p].day,tmp[q][p].whichMonth,(mHelper.getYear()-1)+"",12+"");
							}
							else
							{
								cells[q][p] = new Cell(tmp[q][p].day,tmp[q][p].whichMonth,mHelper.getYear()+"",mHelper.getMonth()+"");
							}
						}
						else
						{
							cells[q][p] = new Cell(tmp[q][p].day,tmp[q][p].whichMonth,mHelper.getYear()+"",(mHelper.getMonth()+1)+"");
						}
					}
					else if (q>3) 
					{
						if(tmp[q][p].day<15)
						{	
							// December rolls over to month 1 of the next year; otherwise
							// getMonth()+2 is the next month in 1-based form, for example 4 when
							// March is shown.
							if(mHelper.getMonth()==11)
							{
								cells[q][p] = new Cell(tmp[q][p].day,tmp[q][p].whichMonth,(mHelper.getYear()+1)+"",1+"");
							}
							else
							{
								cells[q][p] = new Cell(tmp[q][p].day,tmp[q][p].whichMonth,(mHelper.getYear()+"")+"",(mHelper.getMonth()+2)+"");
							}
						}
						else
						{
							cells[q][p] = new Cell(tmp[q][p].day,tmp[q][p].whichMonth,(mHelper.getYear()+"")+"",(mHelper.getMonth()+1)+"");
						}
					}
					else 
					{
						cells[q][p] = new Cell(tmp[q][p].day,tmp[q][p].whichMonth,(mHelper.getYear()+"")+"",(mHelper.getMonth()+1)+"");
					}
					RelativeLayout view=(RelativeLayout) LayoutInflater.from(context).inflate(R.layout.cell,null);
					TextView orderday=(TextView) view.findViewById(R.id.viewday);
					if(cells[q][p].getWhichMonth()==0)
					{
						orderday.setTextColor(Color.BLACK);
						// Both sides are built with the same unpadded year-month-day format, so
						// only today's cell gets the 今天 label and the highlight background.
						if((cells[q][p].getYear()+"年"+cells[q][p].getMonth()+"月"+cells[q][p].getDay()+"日").equals(now.get(Calendar.YEAR)+"年"+(now.get(Calendar.MONTH)+1)+"月"+now.get(Calendar.DAY_OF_MONTH)+"日"))
						{	
							orderday.setText("今天");
							view.setBackgroundResource(R.drawable.orderdatabback);
							viewbefore=view;
						}
						else
						{
							orderday.setText(cells[q][p].getDay()+"");
						}
						view.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if(v!=viewbefore)
								{
									viewbefore.setBackgroundResource(R.drawable.orderdataback);
									v.setBackgroundResource(R.drawable.orderdatabback);
									viewbefore=v;
								}
							}
						});
					}
					else
					{
						// Cells from the adjacent months are grey and get no listener here.
						orderday.setTextColor(0xff999999);
						orderday.setText(cells[q][p].getDay()+"");
					}
					// Width 0 with weight 1 splits each row into seven equal cells, each 60 px
					// high.
					LayoutParams layoutParams = new LayoutParams(0,60, 1);
					view.setLayoutParams(layoutParams);
					line.addView(view);
					relats[q][p]=view;
				}
				addView(line);
			}
			for(int i=0;i<6;i++)
			{
				for(int j=0;j<7;j++)
				{
					Log.i("log", cells[i][j].getMonth()+"-"+cells[i][j].getDay());
				}
			}
		}
            @Override
            protected void onLayout(boolean changed, int l, int t, int r, int b) {
                // Child i is a row line. Each is first given a 60 px box at top i*60, one seventh
                // of MyApp.s_w wide at slot i (row 2 spans s_w*2/7 to s_w*3/7, top 120 to 180),
                // and then super.onLayout runs LinearLayout's own layout.
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).layout(MyApp.s_w*i/7, i*60,
                    		MyApp.s_w * (i + 1) / 7, (i + 1) * 60);
                }
                super.onLayout(changed, l, t, r, b);
            }
            public String getYear()
    		{
    			return mHelper.getYear()+"";
    		}
    		public String getMonth()
    		{
    			// MonthDisplayHelper months are 0-based, so one is added to match the Cell month
    			// strings.
    			return (mHelper.getMonth()+1)+"";
    		}
    		/**
    		 * Rebuilding replaces every cell view, so the state, price and booking listeners set
    		 * by setHttpData are gone until it is called again.
    		 */
    		public void previousMonth()
    		{
    			mHelper.previousMonth();
    			initview();
    			invalidate();
    		}
    		public void nextMonth()
    		{
    			mHelper.nextMonth();
    			initview();
    			invalidate();
    		}
    		/**
    		 * Returns the first grid cell as unpadded year-month-day, which may fall in the
    		 * previous month; getLastDate does the same for the last cell, which may fall in the
    		 * next month.
    		 */
    		public String getFistDate()
            {
            	return cells[0][0].getYear()+"-"+cells[0][0].getMonth()+"-"+cells[0][0].getDay();
            }
			public String getLastDate()
            {
            	return cells[5][6].getYear()+"-"+cells[5][6].getMonth()+"-"+cells[5][6].getDay();
            }
			/**
			 * datas must be non-empty and ordered as the cells appear, because a single cursor j
			 * advances only on a match, so an item that matches no later cell stops all further
			 * matches. Keys are month-day without the year, which is enough because the 42 cells
			 * span at most three months. The method returns true every time.
			 */
			public boolean setHttpData(List<TravelRouterDetailXianData> datas)
    	    {
				int j=0;
				for(int r=0;r<6;r++)
        		{
        			for(int t=0;t<7;t++)
        			{
        				String datenow=cells[r][t].getMonth()+"-"+cells[r][t].getDay();
                        final RelativeLayout layout=relats[r][t];
        				if(datenow.equals(datas.get(j).getData()))
        				{
        					// Children 1 and 2 of the cell layout are taken as the state and price
        					// text views.
        					status=(TextView) layout.getChildAt(1);
        					status.setText(datas.get(j).getState());
        					price=(TextView) layout.getChildAt(2);
        					price.setText(datas.get(j).getPrice());
        					// Once j reaches the last item it stays there, so that item is
        					// compared with every remaining cell.
        					if(j<datas.size()-1)
        					{
        					  j++;
        					}
                            // Row and column are tagged on the view so the listener can find the
                            // Cell and write its date to MyApp.orderdate.
                            layout.setTag(R.id.date_first,r);
                            layout.setTag(R.id.date_second,t);
        					layout.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									int m=(Integer) v.getTag(R.id.date_first);
						            int n=(Integer) v.getTag(R.id.date_second);
									MyApp.orderdate=cells[m][n].getYear()+"-"+cells[m][n].getMonth()+"-"+cells[m][n].getDay();
		                            if(v!=viewbefore)
									{
										viewbefore.setBackgroundResource(R.drawable.orderdataback);
										v.setBackgroundResource(R.drawable.orderdatabback);
										viewbefore=v;
									}
								}
							});
        				}
        				else
        				{
        				  // Every cell without a matching item, including the grey ones, shows the
        				  // toast "current date cannot be booked" instead.
        				  layout.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									UtilToast.showCustom(context, "当前日期不可预订");
								}
							});
        				}
        			}
        		}
        		return true;
    	    }
}
