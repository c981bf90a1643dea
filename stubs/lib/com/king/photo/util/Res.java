// stand-in: the com.king.photo picker's set-up (keeps the app's context for the picker)
package com.king.photo.util;

import android.content.Context;

public class Res {
	static Context context;

	public static void init(Context c) {
		context = c.getApplicationContext();
	}
}
