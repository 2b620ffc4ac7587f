/*
 * Three text fields with getters and setters and no logic; time is kept as a string, so any
 * comparison of times needs it parsed first.
 */
package com.raltaro.cplatform.bean;

/**
 * 我的消息实体
 */
public class MyMessage {
	private String name, text, time;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getText() { return text; }
	public void setText(String text) { this.text = text; }
	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }
}
