/*
 * Plain holder pairing a price string with a calendar string, printable through toString.
 */
package com.raltaro.cplatform.bean;

public class CalendarDemo {
	public String price;
    public String cal;	
	
	public CalendarDemo() {
		super();
	}	
		
	@Override
	public String toString() {
		return "CalendarDemo [price=" + price + ", cal=" + cal + "]";
	}

}
