/*
 * Tracks the fingers of one touch gesture and packs them into parallel arrays for a multi-touch
 * listener. TouchableEffectBgLayout adds pointers on down, marks them up, and updates positions on
 * move, then calls fillArrays before reading the getters. Each of those changing calls first drops
 * a released pointer and sets every other pointer's type to ACTION_CANCEL. So a pointer shows
 * down, move or up only in the fill that follows the call that set it. Its codes are its own: move
 * is 1 and up is 2, unlike MotionEvent's.
 */
package com.garreza.sweet.plugin.camera.toucheffect;

import android.view.MotionEvent;

import com.garreza.sweet.sdk.utils.Logger2;

import java.util.LinkedList;

class TouchActionInfo {

    private static final String TAG = "TouchActionInfo";

    static final int ACTION_DOWN = 0;
    private static final int ACTION_MOVE = 1;
    private static final int ACTION_UP = 2;
    private static final int ACTION_CANCEL = 3;

    private LinkedList<PointerInfo> pointers = new LinkedList<>();
    private int[] pointerIds;
    private int[] actionTypes;
    private float[] xs;
    private float[] ys;
    private float[] pressures;
    private float[] sizes;
    private int pointerCount;
    private long eventTime;
    /**
     * Base for eventTime: fillArrays reports the milliseconds since this object was created.
     */
    private long startTime = System.currentTimeMillis();

    /**
     * Returns false when there are no pointers, so callers skip the listener. The arrays are
     * reallocated only when the pointer count changes. Otherwise they are overwritten in place, so
     * an array a caller got earlier changes too. yOffset is added to every y: y 200 with offset 50
     * becomes 250.
     */
    boolean fillArrays(int yOffset) {
        if (getPointerCount() <= 0) {
            return false;
        }

        this.pointerCount = getPointerCount();
        if (pointerIds == null || pointerIds.length != pointerCount) {
            pointerIds = new int[pointerCount];
            actionTypes = new int[pointerCount];
            xs = new float[pointerCount];
            ys = new float[pointerCount];
            pressures = new float[pointerCount];
            sizes = new float[pointerCount];
        }

        for (int i = 0; i < pointers.size(); i++) {
            final PointerInfo pointerInfo = pointers.get(i);
            pointerIds[i] = pointerInfo.id;
            actionTypes[i] = pointerInfo.actionType;
            xs[i] = pointerInfo.x;
            ys[i] = pointerInfo.y + yOffset;
            pressures[i] = pointerInfo.pressure;
            sizes[i] = pointerInfo.size;
        }
        // This replaces any time given to setEventTime.
        eventTime = System.currentTimeMillis() - startTime;
        return true;
    }

    void addPointer(PointerInfo info) {
        removeReleasedPointers();
        pointers.add(info);
    }

    /**
     * Sets ACTION_UP on the first pointer with that id. An unknown id leaves only the cancel marks
     * from the clean-up.
     */
    void markPointerUp(int pointerId) {
        removeReleasedPointers();
        for (PointerInfo info : pointers) {
            if (info.id == pointerId) {
                info.actionType = ACTION_UP;
                break;
            }
        }
    }

    /**
     * Matches each event pointer by id. A stored pointer becomes ACTION_MOVE only if its x or y
     * differs from the stored value, so unchanged fingers keep ACTION_CANCEL from the clean-up.
     */
    void updatePointers(MotionEvent event) {
        removeReleasedPointers();

        final int pointerCount = event.getPointerCount();
        for (int i = 0; i < pointerCount; i++) {
            int pointerId = event.getPointerId(i);
            for (PointerInfo info : pointers) {
                if (pointerId == info.id) {
                    if (event.getX(i) != info.x || event.getY(i) != info.y) {
                        info.actionType = ACTION_MOVE;
                        info.x = event.getX(i);
                        info.y = event.getY(i);
                    }
                }
            }
        }
    }

    /**
     * Removes the last pointer in the list marked ACTION_UP, if any; remove(null) changes nothing
     * when none is found. Every other pointer is marked ACTION_CANCEL.
     */
    private void removeReleasedPointers() {
        PointerInfo releasedPpt = null;
        for (PointerInfo info : pointers) {
            if (info.actionType == ACTION_UP) {
                releasedPpt = info;
            } else {
                info.actionType = ACTION_CANCEL;
            }
        }
        pointers.remove(releasedPpt);
    }

    int getPointerCount() {
        if (pointers != null) {
            return pointers.size();
        }
        return 0;
    }

    int[] getPointerIds() {
        return pointerIds;
    }

    int[] getActionTypes() {
        return actionTypes;
    }

    float[] getXs() {
        return xs;
    }

    float[] getYs() {
        return ys;
    }

    float[] getPressures() {
        return pressures;
    }

    float[] getSizes() {
        return sizes;
    }

    long getEventTime() {
        return eventTime;
    }

    void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    /**
     * Logs the arrays from the last fillArrays, with pointerCount entries each. Before any fill,
     * pointerCount is 0, so only the headers and the time are logged.
     */
    void dump() {
        Logger2.info(TAG, "----------------------------");
        Logger2.info(TAG, "mPointerCount:" + pointerCount);

        StringBuffer tempPtIds = new StringBuffer();
        tempPtIds.append("getPointerIdArr:");
        for (int i = 0; i < pointerCount; i++) {
            tempPtIds.append(getPointerIds()[i] + "___");
        }
        Logger2.info(TAG, tempPtIds.toString());

        StringBuffer tempPtAt = new StringBuffer();
        tempPtAt.append("getActionTypeArr:");
        for (int i = 0; i < pointerCount; i++) {
            tempPtAt.append(getActionTypes()[i] + "___");
        }
        Logger2.info(TAG, tempPtAt.toString());

        StringBuffer tempPtX = new StringBuffer();
        tempPtX.append("getPointerXArr:");
        for (int i = 0; i < pointerCount; i++) {
            tempPtX.append(getXs()[i] + "___");
        }
        Logger2.info(TAG, tempPtX.toString());

        StringBuffer tempPtY = new StringBuffer();
        tempPtY.append("getPointerYArr:");
        for (int i = 0; i < pointerCount; i++) {
            tempPtY.append(getYs()[i] + "___");
        }
        Logger2.info(TAG, tempPtY.toString());

        StringBuffer tempPtPress = new StringBuffer();
        tempPtPress.append("getPointerPressureArr:");
        for (int i = 0; i < pointerCount; i++) {
            tempPtPress.append(getPressures()[i] + "___");
        }
        Logger2.info(TAG, tempPtPress.toString());

        StringBuffer tempPtSize = new StringBuffer();
        tempPtSize.append("getPointerSizeArr:");
        for (int i = 0; i < pointerCount; i++) {
            tempPtSize.append(getSizes()[i] + "___");
        }
        Logger2.info(TAG, tempPtSize.toString());

        Logger2.info(TAG, "mActionTime：" + eventTime);
    }
}
