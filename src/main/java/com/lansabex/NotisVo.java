/*
 * Plain holder of an int time and a String msg.
 */
package com.lansabex;

public class NotisVo {
	private int time;
	private String msg;

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public String getMsg() {
		return msg;
	}
}
