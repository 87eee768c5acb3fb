/*
 * Holds app-wide static state: a shared Activity list and an integer starting at 5.
 */
package com.evlevik.zdbproject.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {

	public static List<Activity> activityList = new ArrayList<Activity>();
	public static int num = 5;
}
