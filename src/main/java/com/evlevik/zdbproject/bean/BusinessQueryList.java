/*
 * Wraps a BusinessQueryData list with a getter and setter; it stays null until set, and no copy is
 * made.
 */
package com.evlevik.zdbproject.bean;

import java.util.ArrayList;

public class BusinessQueryList {
	private ArrayList<BusinessQueryData> businessQuerydata;

	public ArrayList<BusinessQueryData> getBusinessQuerydata() {
		return businessQuerydata;
	}

	public void setBusinessQuerydata(ArrayList<BusinessQueryData> businessQuerydata) {
		this.businessQuerydata = businessQuerydata;
	}
}
