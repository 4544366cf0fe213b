/*
 * Hosts a set of widgets inside one activity: it resolves each widget's container by id in the
 * root view, inflates the widget's layout synchronously or with AsyncLayoutInflater, adds the
 * view, and registers the widget as an observer of the activity lifecycle. Each widget also gets a
 * shared host that forwards activity starts and ViewModel lookups to the activity, plus the
 * context and the current PostureViewModel. initWithView must run before load, since load uses the
 * root view, context and inflaters it sets. removeWidget undoes this, and detach drops the
 * activity so host starts and lifecycle lookups stop reaching it.
 */
package com.garreza.plus.mc.preview.panel.module.pose;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.AsyncLayoutInflater;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garreza.sweet.sdk.utils.Logger2;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class WidgetManager {
    private static final String TAG = "WidgetManager";
    protected FragmentActivity activity;
    protected View rootView;
    private Context context;
    private AsyncLayoutInflater asyncLayoutInflater;
    private LayoutInflater layoutInflater;
    private PostureViewModel viewModel;
    /**
     * Copy-on-write list, so the loop in setViewModel walks a snapshot even if widgets are added
     * while it runs.
     */
    private List<Widget> widgetList = new CopyOnWriteArrayList<>();
    /**
     * Remembers each loaded widget's container so removeWidget can empty it; widgets added through
     * addWidget get no entry.
     */
    private Map<Widget, ViewGroup> widgetContainerMap = new HashMap<>();

    /**
     * One host shared by every widget; activity starts are dropped silently once detach has
     * cleared the activity.
     */
    private WidgetHost host = new WidgetHost() {

        @Override
        public void startActivity(@NotNull Intent intent) {
            if (!isNotNull(activity)) {
                return;
            }
            activity.startActivity(intent);
        }

        @Override
        public void startActivity(@NotNull Intent intent, @Nullable Bundle options) {
            if (!isNotNull(activity)) {
                return;
            }
            activity.startActivity(intent, options);
        }

        @Override
        public void startActivityForResult(@NotNull Intent intent, int requestCode) {
            if (!isNotNull(activity)) {
                return;
            }
            activity.startActivityForResult(intent, requestCode);
        }

        @Override
        public <T extends ViewModel> T getViewModel(@NotNull Class<T> modelClass) {
            return ViewModelProviders.of(activity).get(modelClass);
        }

        @Override
        public <T extends ViewModel> T getViewModel(@NotNull Class<T> modelClass, @NotNull ViewModelProvider.Factory factory) {
            return ViewModelProviders.of(activity, factory).get(modelClass);
        }

        @Override
        public LifecycleOwner getLifecycle() {
            return activity;
        }
    };

    protected void initWithView(View rootView, WidgetManager widgetManager) {
        widgetManager.rootView = rootView;
        widgetManager.context = rootView.getContext();
        widgetManager.asyncLayoutInflater = new AsyncLayoutInflater(widgetManager.context);
        widgetManager.layoutInflater = LayoutInflater.from(widgetManager.context);
    }


    /**
     * Updates only widgets already in the list; widgets loaded later take the stored model inside
     * load or addWidget. Returns this for chaining.
     */
    public WidgetManager setViewModel(PostureViewModel viewModel) {
        this.viewModel = viewModel;
        for (Widget widget : widgetList) {
            widget.setViewModel(viewModel);
        }
        return this;
    }

    public WidgetManager load(@IdRes int id, Widget widget) {
        return load(id, widget, true);
    }

    public WidgetManager load(@IdRes int containerId, Widget widget, boolean async) {
        Logger2.info(PostureKeys.TAG,
                String.format(Locale.getDefault(), "WidgetManager::load called containerId %d," +
                                "Widget %s,async %b",
                        containerId, widget.toString(), async));
        widget.attachHost(host);
        widget.setContext(context);
        widget.setViewModel(viewModel);
        final ViewGroup container = rootView.findViewById(containerId);
        widget.setContentParent(container);
        widgetContainerMap.put(widget, container);
        // A layout id of 0 means the widget has no view to inflate; it is still listed and
        // observed, with a null content view.
        if (widget.getLayoutId() == 0) {
            attachWidget(widget, container, null);
            return this;
        }
        if (async) {
            asyncLayoutInflater.inflate(widget.getLayoutId(), container, new AsyncLayoutInflater.OnInflateFinishedListener() {
                @Override
                public void onInflateFinished(@NonNull View view, int resId, @android.support.annotation.Nullable ViewGroup parent) {
                    // Inflation finishes in a later callback, so the widget is attached only if
                    // the activity is still attached and not destroyed by then.
                    if (getLifecycle() == null || getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                        return;
                    }
                    attachWidget(widget, container, view);
                }
            });
        } else {
            // attachToRoot is false because attachWidget adds the view to the container itself.
            final View contentView = layoutInflater.inflate(widget.getLayoutId(), container, false);
            attachWidget(widget, container, contentView);
        }
        return this;
    }

    /**
     * Unlike load, this neither inflates a layout nor records a container; it only hands over
     * host, context and model and starts lifecycle observation.
     */
    public WidgetManager addWidget(Widget widget) {
        if (widget == null) {
            return this;
        }
        widget.attachHost(host);
        widget.setContext(context);
        widget.setViewModel(viewModel);
        widgetList.add(widget);
        getLifecycle().addObserver(widget);
        return this;
    }

    /**
     * getLifecycle is dereferenced here, so this needs an attached activity; the async path checks
     * that before calling in.
     */
    private void attachWidget(Widget widgetToAttach, ViewGroup container, View contentView) {
        widgetToAttach.setContentView(contentView);
        if (container != null && contentView != null) {
            container.addView(contentView);
        }
        widgetList.add(widgetToAttach);
        getLifecycle().addObserver(widgetToAttach);
    }

    public WidgetManager removeWidget(Widget widget) {
        if (widget == null) {
            return this;
        }
        // The observer is removed first so the activity cannot deliver further events while the
        // remaining ones are replayed below.
        Lifecycle lifecycle = getLifecycle();
        if (lifecycle != null) {
            lifecycle.removeObserver(widget);
        }
        Lifecycle.State state = lifecycle != null ? lifecycle.getCurrentState() : Lifecycle.State.DESTROYED;
        // Replays the teardown steps the widget has not yet seen for the current state: RESUMED
        // gives onPause, onStop, onDestroy; STARTED gives onStop, onDestroy; CREATED gives
        // onDestroy. INITIALIZED, DESTROYED and a missing lifecycle call nothing.
        switch (state) {
            case CREATED:
                widget.onDestroy();
                break;
            case STARTED:
                widget.onStop();
                widget.onDestroy();
                break;
            case RESUMED:
                widget.onPause();
                widget.onStop();
                widget.onDestroy();
                break;
            default:
                break;
        }
        widget.attachHost(null);
        widget.setContext(null);
        widget.setViewModel(null);
        widgetList.remove(widget);
        if (widgetContainerMap.containsKey(widget)) {
            ViewGroup container = widgetContainerMap.get(widget);
            if (container != null) {
                // removeAllViews clears every child of the container, not only this widget's view.
                container.removeAllViews();
            }
            widgetContainerMap.remove(widget);
        }
        return this;
    }

    private Lifecycle getLifecycle() {
        return isNotNull(activity) ? activity.getLifecycle() : null;
    }

    abstract void attachActivity(FragmentActivity activity);

    public void detach() {
        // After this, getLifecycle returns null and host starts are ignored; removeWidget then
        // treats the state as DESTROYED.
        this.activity = null;
    }

    private boolean isNotNull(Object obj) {
        return obj != null;
    }

}
