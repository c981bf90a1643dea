// stand-in: the com.king.photo picker's list of the screens that use it
package com.king.photo.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {
	public static List<Activity> activityList = new ArrayList<Activity>();
}
