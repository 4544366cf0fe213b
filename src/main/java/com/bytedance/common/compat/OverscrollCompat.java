/*
 * Applies list overscroll headers, view overscroll modes, and single location updates through an
 * implementation chosen once at class load. On API 9 and up it uses the overriding class. Below
 * that, the base class is used, and every call there does nothing. The location methods forward to
 * LocationUpdateHooks, so those requests are logged and checked before reaching LocationManager.
 */
package com.bytedance.common.compat;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

public class OverscrollCompat {
    /**
     * Assigned once in the static block below and shared by all four public methods.
     */
    static OverscrollBaseImpl overscrollImpl;
    static {
        // The cut-off is Build.VERSION_CODES.GINGERBREAD, API 9, so devices at API 9 and 10
        // already get the overriding implementation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            overscrollImpl = new OverscrollImplApi11();
        } else {
            overscrollImpl = new OverscrollBaseImpl();
        }
    }

    public static void setListOverscrollHeader(ListView listView, Drawable overscrollHeader) {
        overscrollImpl.setListOverscrollHeader(listView, overscrollHeader);
    }

    public static void setViewOverScrollMode(View view, int overScrollMode) {
        overscrollImpl.setViewOverScrollMode(view, overScrollMode);
    }

    /**
     * Every method in the base class is empty, so below API 9 overscroll settings and location
     * requests are dropped without any error or callback.
     */
    static class OverscrollBaseImpl {
        public void setListOverscrollHeader(ListView listView, Drawable overscrollHeader) {}

        public void setViewOverScrollMode(View view, int overScrollMode) {}

        public void requestSingleUpdateByCriteria(LocationManager locationManager, Criteria criteria, LocationListener listener, Looper looper) {}

        public void requestSingleUpdateByProvider(LocationManager locationManager, String provider, LocationListener listener, Looper looper) {}
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    static class OverscrollImplApi11 extends OverscrollBaseImpl {
        @Override
        public void setListOverscrollHeader(ListView listView, Drawable overscrollHeader) {
            // Sets the drawable shown above the first list item when the list is overscrolled.
            listView.setOverscrollHeader(overscrollHeader);
        }

        @Override
        public void setViewOverScrollMode(View view, int overScrollMode) {
            view.setOverScrollMode(overScrollMode);
        }

        @Override
        public void requestSingleUpdateByCriteria(LocationManager locationManager, Criteria criteria, LocationListener listener, Looper looper) {
            // Goes through LocationUpdateHooks rather than calling LocationManager directly, so
            // the request is logged and passes the SensitiveMonitor check.
            LocationUpdateHooks.requestSingleUpdateByCriteria(locationManager, criteria, listener, looper);
        }

        @Override
        public void requestSingleUpdateByProvider(LocationManager locationManager, String provider, LocationListener listener, Looper looper) {
            LocationUpdateHooks.requestSingleUpdateByProvider(locationManager, provider, listener, looper);
        }
    }

    /**
     * When the base implementation is active, the listener is never called.
     */
    public static void requestSingleUpdateByCriteria(LocationManager locationManager, Criteria criteria, LocationListener listener, Looper looper) {
        overscrollImpl.requestSingleUpdateByCriteria(locationManager, criteria, listener, looper);
    }

    public static void requestSingleUpdateByProvider(LocationManager locationManager, String provider, LocationListener listener, Looper looper) {
        overscrollImpl.requestSingleUpdateByProvider(locationManager, provider, listener, looper);
    }
}
