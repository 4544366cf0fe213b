/*
 * Inflates a layout on a background thread ahead of time so that the main thread can pick up the
 * finished view. take() marks the view as claimed, and because the store in preload and take()
 * share the class lock, a view that finishes after take() is discarded. Start, end and take times
 * are written to AppStateFlags. take() returns null when inflation has not finished, has failed,
 * or the view was already taken.
 */
package com.garreza.plus.uimodule.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.garreza.sweet.common.timing.AppStateFlags;

/**
 * 界面填充预加载器
 */

public class ViewPreloader {

    /**
     * Once set, no later preload stores its view, so at most one preloaded view is ever handed out
     * per process.
     */
    private static volatile boolean taken ;
    private static View preloadedView;

    public static void preload(final Context context, final int layoutId){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AppStateFlags.asyncInflaterStart = System.currentTimeMillis();
                    // Inflated with no parent root, so layout params of the top element are not
                    // applied.
                    View view = new PreloadInflater(context).inflate(layoutId, null);
                    // Uses the same lock as the synchronized take(), so the check on taken and the
                    // store cannot interleave with it.
                    synchronized (ViewPreloader.class) {
                        if(!taken){
                            AppStateFlags.useAsyncInflater = true;
                            preloadedView = view;
                        }
                    }
                } catch (Exception e){
                    /* to silent */
                }
                // Recorded even when inflation threw, since the exception is swallowed above.
                AppStateFlags.asyncInflaterEnd = System.currentTimeMillis();
            }
        }).start();
    }


    /**
     * Returns the view at most once and clears the reference; every later call returns null.
     */
    public static synchronized View take(){
        AppStateFlags.mainViewTime = System.currentTimeMillis();
        taken = true;
        View ret = preloadedView;
        preloadedView = null;
        return ret;
    }

    /**
     * Resolves unqualified tag names by trying the android.widget, android.webkit and android.app
     * packages in turn, then falls back to the base lookup. cloneInContext returns this type so
     * that nested inflation uses the same lookup.
     */
    private static class PreloadInflater extends LayoutInflater {

        /**
         * These are the prefixes for the classes which will be tested against.
         */
        private static final String[] sClassPrefixList = {
                "android.widget.",
                "android.webkit.",
                "android.app."
        };

        PreloadInflater(Context context) {
            super(context);
        }

        @Override
        public LayoutInflater cloneInContext(Context newContext) {
            return new PreloadInflater(newContext);
        }

        @Override
        protected View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
            for (String prefix : sClassPrefixList) {
                try {
                    View view = createView(name, prefix, attrs);
                    if (view != null) {
                        return view;
                    }
                } catch (ClassNotFoundException e) {
                    // In this case we want to let the base class take a crack
                    // at it.
                }
            }

            return super.onCreateView(name, attrs);
        }
    }
}
