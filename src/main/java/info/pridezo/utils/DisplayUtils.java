/*
 * Converts dip sizes to pixels for layouts and image requests.
 */
package info.pridezo.utils;

import android.content.Context;

public class DisplayUtils {

	/**
	 * Density-independent pixels to pixels for the context's screen, rounded to the nearest
	 * pixel. For example, 40 dip is 80 px at density 2.0.
	 */
	public static int dipToPx(Context context, float dip) {
		// The cast truncates, so adding 0.5 rounds half up: 15 dip at density 1.5 gives 22.5 +
		// 0.5, cast to 23 px.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5F);
	}
}
