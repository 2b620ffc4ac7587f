/*
 * Shows a scrollable list of month calendars built from dated CalendarDemo entries. The
 * constructor runs parseTime, which splits the entries into per-month lists in a LinkedHashMap
 * keyed by month number, and records the first key as startMonth. getCount is the number of
 * months, monthAt maps a list position to a month key in insertion order, and getView inflates a
 * fresh month calendar for that key. Tapping a day stores the date plus its weekday name in two
 * MyApp fields and finishes the hosting Activity, so the context must be an Activity.
 */
package com.raltaro.cplatform.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raltaro.cplatform.R;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.CalendarDemo;
import com.raltaro.cplatform.view.MyCalendar1;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ListViewCalendarAdapter extends BaseAdapter{

	private Context context;
	/**
	 * Insertion order matters because rows are read in key order, so the first month stored is row
	 * 0. Storing the same month again replaces its list but keeps its original place.
	 */
	private Map<Integer, ArrayList<CalendarDemo>> map;
	private CalendarDemo calendarDemo;
	/**
	 * Each cal string must split on "-" into numeric year, month and day; otherwise parseInt or
	 * the array index throws during construction.
	 */
	private List<CalendarDemo> calendarDemos;
	private int index = 0;
	/**
	 * The list being filled for the current month. It is null between months.
	 */
	ArrayList<CalendarDemo> calendarDemoss = null;
	private int startMonth;
	public  ListViewCalendarAdapter(Context ct,List<CalendarDemo> calendarDemos){
		this.context = ct;
		this.calendarDemos = calendarDemos;
		map = new LinkedHashMap<Integer, ArrayList<CalendarDemo>>();
		/**
		 * 将日期分割分别放在相应月份的数据集中
		 */
		parseTime();
		//遍历出开始日期是几月份
		for (Integer key : map.keySet()) {
			// index counts the keys so that only the first, the earliest month stored, becomes
			// startMonth. An empty map leaves startMonth at 0.
			index++;
			if (index == 1) {
				startMonth = key;
			}
		}
	}
	/**
	 * Groups entries into per-month lists keyed by month number 1–12. Entries gather in
	 * calendarDemoss until one falls on that month's last day, the month changes, or the data
	 * ends. The list is stored then, and a new one is started. The year matters only for February.
	 */
	private void parseTime(){
		for(int i=0;i<calendarDemos.size();i++){
			calendarDemo = calendarDemos.get(i);
			String[] calDay = calendarDemo.cal.split("-");
			int year = Integer.parseInt(calDay[0]);
			int month = Integer.parseInt(calDay[1]);
			int day = Integer.parseInt(calDay[2]);
			// When an entry's month differs from the open list's month, that list is stored first.
			// For "2024-03-15" then "2024-04-02", the April entry flushes the March list under key
			// 3 before a new list starts.
			if(calendarDemoss!=null && !calendarDemoss.isEmpty()
					&& Integer.parseInt(calendarDemoss.get(0).cal.split("-")[1])!=month){
				flushMonth();
			}
			// A month outside 1–12 matches no branch, so that entry is left out of every list.
			if(month==1){//一月
				if(calendarDemoss==null){
					calendarDemoss = new ArrayList<CalendarDemo>();
				}
				addCalendar(month,calendarDemo,calendarDemoss);
				// Reaching the month's last day closes the list. For "2024-01-30" and
				// "2024-01-31", both are stored under 1 at day 31, and the next entry starts a
				// fresh list.
				if(day==31){
					map.put(1, calendarDemoss);
					calendarDemoss = null;
				}
			}else if(month==2){//二月
				if(calendarDemoss==null){
					calendarDemoss = new ArrayList<CalendarDemo>();
				}
				addCalendar(month,calendarDemo,calendarDemoss);
				// Gregorian leap rule: 2024 is divisible by 4 and not by 100, so February closes
				// at day 29. 1900 is divisible by 100 but not by 400, so it closes at day 28.
				if(year % 4 == 0 && year % 100 != 0 || year % 400 == 0){//闰年
					if(day==29){
						map.put(2, calendarDemoss);
						calendarDemoss = null;
					}
				}else{
					if(day==28){
						map.put(2, calendarDemoss);
						calendarDemoss = null;
					}
				}
			}else if(month==3){//三月
				if(calendarDemoss==null){
					calendarDemoss = new ArrayList<CalendarDemo>();
				}
				addCalendar(month,calendarDemo,calendarDemoss);
				if(day==31){
					map.put(3, calendarDemoss);
					calendarDemoss = null;
				}
			}else if(month==4){//四月
				if(calendarDemoss==null){
					calendarDemoss = new ArrayList<CalendarDemo>();
				}
				addCalendar(month,calendarDemo,calendarDemoss);
				if(day==30){
					map.put(4, calendarDemoss);
					calendarDemoss = null;
				}
			}else if(month==5){//五月
				if(calendarDemoss==null){
					calendarDemoss = new ArrayList<CalendarDemo>();
				}
				addCalendar(month,calendarDemo,calendarDemoss);
				if(day==31){
					map.put(5, calendarDemoss);
					calendarDemoss = null;
				}
			}else if(month==6){//六月
				if(calendarDemoss==null){
					calendarDemoss = new ArrayList<CalendarDemo>();
				}
				addCalendar(month,calendarDemo,calendarDemoss);
				if(day==30){
					map.put(6, calendarDemoss);
					calendarDemoss = null;
				}
			}else if(month==7){//七月
				if(calendarDemoss==null){
					calendarDemoss = new ArrayList<CalendarDemo>();
				}
				addCalendar(month,calendarDemo,calendarDemoss);
				if(day==31){
					map.put(7, calendarDemoss);
					calendarDemoss = null;
				}
			}else if(month==8){//八月
				if(calendarDemoss==null){
					calendarDemoss = new ArrayList<CalendarDemo>();
				}
				addCalendar(month,calendarDemo,calendarDemoss);
				if(day==31){
					map.put(8, calendarDemoss);
					calendarDemoss = null;
				}
			}else if(month==9){//九月
				if(calendarDemoss==null){
					calendarDemoss = new ArrayList<CalendarDemo>();
				}
				addCalendar(month,calendarDemo,calendarDemoss);
				if(day==30){
					map.put(9, calendarDemoss);
					calendarDemoss = null;
				}
			}else if(month==10){//十月
				if(calendarDemoss==null){
					calendarDemoss = new ArrayList<CalendarDemo>();
				}
				addCalendar(month,calendarDemo,calendarDemoss);
				if(day==31){
					map.put(10, calendarDemoss);
					calendarDemoss = null;
				}
			}else if(month==11){//十一月
				if(calendarDemoss==null){
					calendarDemoss = new ArrayList<CalendarDemo>();
				}
				addCalendar(month,calendarDemo,calendarDemoss);
				if(day==30){
					map.put(11, calendarDemoss);
					calendarDemoss = null;
				}
			}else if(month==12){//十二月
				if(calendarDemoss==null){
					calendarDemoss = new ArrayList<CalendarDemo>();
				}
				addCalendar(month,calendarDemo,calendarDemoss);
				if(day==31){
					map.put(12, calendarDemoss);
					calendarDemoss = null;
				}
			}
		}
		// Stores whatever list is still open when the data ends, such as a month whose last day is
		// absent.
		flushMonth();
	}
	/**
	 * Keys the list by the month parsed from its first entry, so it does not depend on the loop
	 * variables. A null or empty list stores nothing.
	 */
	private void flushMonth(){
		if(calendarDemoss!=null && !calendarDemoss.isEmpty()){
			map.put(Integer.parseInt(calendarDemoss.get(0).cal.split("-")[1]), calendarDemoss);
		}
		calendarDemoss = null;
	}
	/**
	 * Walks the keys in insertion order and returns the one at the given position. A position past
	 * the last key falls back to startMonth plus position.
	 */
	private int monthAt(int position){
		int i = 0;
		for (Integer key : map.keySet()) {
			if (i++ == position) {
				return key;
			}
		}
		return dataPosition()+position;
	}
	private void addCalendar(int month,CalendarDemo calendarDemo,ArrayList<CalendarDemo> calendarDemoss) {
		calendarDemoss.add(calendarDemo);
	}
	@Override
	public int getCount() {
		return map.keySet().size();
	}

	private int dataPosition(){
		return startMonth;
	}
	@Override
	public Object getItem(int position) {
		// Returns the position itself, so callers get no month list from it.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/***
	 * 从开始日期的月份起，每一项显示一个月
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Every call inflates new views and ignores convertView, so each row is built from
		// scratch.
		View customView = View.inflate(context,R.layout.list_item , null);
		FrameLayout frame = (FrameLayout)customView.findViewById(R.id.frame);
		View view = View.inflate(context, R.layout.popupwindow_calendar, null);
		MyCalendar1 calendarWidget = (MyCalendar1) view.findViewById(R.id.popupwindow_calendar);
		TextView month = (TextView) view.findViewById(R.id.popupwindow_calendar_month);
		//月份 = 按存入顺序第 position 个月份
		int p = monthAt(position);
		ArrayList<CalendarDemo> calendarDemoss = map.get(p);
		// The title is the year from the month's first entry followed by the month key, for
		// example "2024年3月".
		month.setText(calendarDemoss.get(0).cal.split("-")[0]+"年"+(p)+"月");
		// mm holds the year, which is passed along with month p to the calendar widget.
		int mm = Integer.parseInt(calendarDemoss.get(0).cal.split("-")[0]);
		calendarWidget.showCalendar(calendarDemoss,mm,p, new MyCalendar1.OnCalendarListener() {
			@Override
			public void click(String calendar) {
				// Both fields get the same value: the tapped date followed by its weekday name.
				MyApp.time = calendar+getWeek(calendar);
				MyApp.time2 = calendar+getWeek(calendar);
				((Activity)context).finish();//结束这个界面就可以了
			}
		});
		frame.addView(view);
		return customView;
	}

	/**
	 * Maps Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday, to a Chinese weekday name,
	 * and only one branch can match. If pTime does not parse as yyyy-MM-dd, c keeps the current
	 * time, so today's weekday is returned.
	 */
	private String getWeek(String pTime) {
		 
		String Week = "";
		
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		
		Calendar c = Calendar.getInstance();
		
		try {
			c.setTime(format.parse(pTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		if (c.get(Calendar.DAY_OF_WEEK) == 1) {
			Week += "星期天";
		}
		
		if (c.get(Calendar.DAY_OF_WEEK) == 2) {
			Week += "星期一";
		}
		
 
		
		if (c.get(Calendar.DAY_OF_WEEK) == 3) {
			Week += "星期二";
		}
		
		if (c.get(Calendar.DAY_OF_WEEK) == 4) {
			Week += "星期三";
		}
		
		if (c.get(Calendar.DAY_OF_WEEK) == 5) {
			Week += "星期四";
		}
		
		if (c.get(Calendar.DAY_OF_WEEK) == 6) {
			Week += "星期五";
		}
		
		if (c.get(Calendar.DAY_OF_WEEK) == 7) {
			Week += "星期六";
		}
		
		return Week;
	}
}
