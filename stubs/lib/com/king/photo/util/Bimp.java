// stand-in: the com.king.photo picker's shared selection (the photos chosen for the screen being written)
package com.king.photo.util;

import java.util.ArrayList;
import java.util.List;

public class Bimp {
	/** At most 9 photos; the album adds to it, the gallery removes from it, the caller clears it. */
	public static List<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
	/** How many of the selection the caller's grid has shown so far. */
	public static int max = 0;
}
