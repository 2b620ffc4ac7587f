/*
 * Immutable: the constructor sets all four fields and only getters follow, so a cell cannot change
 * after creation; day is an int while year and month are text, so building a date needs them
 * parsed.
 */
package com.raltaro.cplatform.calendar;

/**
 * 日历格子: day of month, whichMonth (-1 previous, 0 current, 1 next) and its year and month text.
 */
public class Cell {
	private int day, whichMonth;
	private String year, month;

	public Cell(int day, int whichMonth, String year, String month) {
		this.day = day;
		this.whichMonth = whichMonth;
		this.year = year;
		this.month = month;
	}

	public int getDay() { return day; }
	public int getWhichMonth() { return whichMonth; }
	public String getYear() { return year; }
	public String getMonth() { return month; }
}
