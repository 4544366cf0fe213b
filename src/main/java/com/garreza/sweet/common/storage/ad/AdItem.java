/*
 * Declares the column keys of an ad record and a natural ordering whose comparison returns 0 for
 * every pair, so all items rank equal.
 */
package com.garreza.sweet.common.storage.ad;

import android.support.annotation.NonNull;

public class AdItem implements Comparable {

	public static final String KEY_NAME = "name";
	public static final String KEY_ID = "id";
	public static final String KEY_SHOW_COUNT = "show_count";
	public static final String KEY_START_TIME = "start_time";
	public static final String KEY_END_TIME = "end_time";
	public static final String KEY_DURATION = "duration";
	public static final String KEY_WIDTH = "width";
	public static final String KEY_HEIGHT = "height";
	public static final String KEY_PLAY = "play";
	public static final String KEY_SKIP = "skip";
	public static final String KEY_CALLBACK_URL = "callback_url";
	public static final String KEY_URL = "url";

	@Override
	public int compareTo(@NonNull Object o) {
		return compareItems((AdItem) o);
	}

	public int compareItems(@NonNull AdItem another) {
		return 0;
	}
}
