// Stand-in for the VE SDK's ConcurrentList (outside SDK, not served): a plain value holder.
package com.ss.android.vesdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConcurrentList<T> {
    private final CopyOnWriteArrayList<T> mList = new CopyOnWriteArrayList<>();

    public boolean add(T t) { return t != null && !mList.contains(t) && mList.add(t); }

    public boolean remove(T t) { return mList.remove(t); }

    public void clear() { mList.clear(); }

    public int size() { return mList.size(); }

    public boolean isEmpty() { return mList.isEmpty(); }

    public List<T> getImmutableList() { return Collections.unmodifiableList(new ArrayList<>(mList)); }
}

