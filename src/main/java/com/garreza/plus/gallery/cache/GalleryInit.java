/*
 * Eager singleton whose construction, on first use of the class, fetches the application context
 * and initializes the MediaQuery singleton, so AppContextHolder must already hold a context.
 */
package com.garreza.plus.gallery.cache;

import android.content.Context;

import com.garreza.sweet.common.core.AppContextHolder;

public class GalleryInit {

	static final GalleryInit INSTANCE = new GalleryInit();

	public static GalleryInit getInstance() {
		return INSTANCE;
	}

	private GalleryInit()
	{
		Context context = getContext();

		initialize(context);
	}

	public void initialize(Context context)
	{
		MediaQuery.getInstance().init(context);
	}

	public static Context getContext()
	{
		return AppContextHolder.getInstance().getContext().getApplicationContext();
	}

	public static String getModuleName() {
		return "gallery";
	}
}
