/*
 * Serializable record for one notice key that holds a count, a red-dot flag and a flag that
 * prefers the dot over the number. A notice with child keys is derived: its number is the sum and
 * its dot the OR of the children, looked up through NoticeManager, and its own stored values are
 * ignored. NoticeManager keeps these in its map and saves them as JSON through fastjson, which
 * reads the getters, so a parent's saved number is its children's sum at save time.
 */
package com.garreza.sweet.common.reddot;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 消息对象
 */
public class Notice implements Serializable {
    //notice KEY
    public final static String KEY_SETTING_BIND_PHONE = "KEY_SETTING_BIND_PHONE";//绑定手机号
    public final static String KEY_SETTING_VERSION_UPDATE = "KEY_SETTING_VERSION_UPDATE";//版本更新
    public final static String KEY_NOTIFY_TAB_MINE = "KEY_NOTIFY_TAB_MINE";//“我”通知
    public final static String KEY_NOTIFY_TAB_LIVE = "KEY_NOTIFY_TAB_LIVE";//直播 通知
    public final static String KEY_SETTING = "KEY_SETTING";//设置
    public final static String KEY_NEW_FRIEND = "KEY_NEW_FRIEND";//新的好友通知key
    public final static String KEY_NEW_NOTICE = "KEY_NEW_NOTICE";//新通知
    public final static String KEY_CAMERA_SETTING = "KEY_CAMERA_SETTING";//相机设置

    public final static String KEY_TAB_MINE = "KEY_TAB_MINE";//我
    public final static String KEY_TAB_MINE_SERVER = "KEY_TAB_MINE_SERVER";
    public final static String KEY_SESSION_AVATAR = "KEY_SESSION_AVATAR";//头像


    private String key;
    private int number;
    private boolean showRedDot;
    private boolean dotFirst = false;//是否优先显示红点，默认数字优先

    /**
     * A non-empty list turns this notice into an aggregate, which also makes setShowRedDot do
     * nothing.
     */
    private List<String> childKeys = new ArrayList<String>();//子项key


    /**
     * A child key missing from NoticeManager is created there with number 0 and no dot, so it adds
     * nothing. Nested parents recurse, so child keys must not form a cycle.
     */
    public boolean isShowRedDot() {
        if (childKeys.isEmpty()) {
            return showRedDot;
        } else {
            boolean isShowRedDot = false;
            for (String childKey : childKeys) {
                Notice childNotice = NoticeManager.getNotice(childKey);
                isShowRedDot = isShowRedDot || childNotice.isShowRedDot();
            }
            return isShowRedDot;
        }
    }

    public Notice dotFirst() {
        this.dotFirst = true;
        return this;
    }

    public boolean isDotFirst() {
        return dotFirst;
    }


    public Notice() {

    }

    public Notice(String key, int number, boolean showRedDot) {
        this.key = key;
        this.number = number;
        this.showRedDot = showRedDot;

    }

    public Notice(String key, int number) {
        this(key, number, false);
    }

    /**
     * Ignored on a parent notice, whose dot comes only from its children.
     */
    public void setShowRedDot(boolean showRedDot) {
        if (childKeys.isEmpty()) {
            this.showRedDot = showRedDot;
        }
    }

    public List<String> getChildKeys() {
        return childKeys;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Example: children holding 2 and 3 give 5, while the stored number stays as last set.
     */
    public int getNumber() {
        if (childKeys.isEmpty()) {
            return number;
        } else {
            int sum = 0;
            for (String childKey : childKeys) {
                Notice childNotice = NoticeManager.getNotice(childKey);
                sum += childNotice.getNumber();
            }
            return sum;
        }
    }

    /**
     * Stored even on a parent, where getNumber ignores it.
     */
    public Notice setNumber(int number) {
        this.number = number;
        return this;
    }

    /**
     * Skips keys already present, so adding KEY_NEW_FRIEND twice keeps one entry, and the
     * first-added order is kept.
     */
    public Notice addChild(String... keys) {
        for (String key : keys) {
            if (!childKeys.contains(key)) {
                childKeys.add(key);
            }
        }
        return this;
    }

    /**
     * Prints the stored fields, not the aggregated values a parent's getters return.
     */
    @Override
    public String toString() {
        return "Notice{" +
                "key='" + key + '\'' +
                ", number=" + number +
                ", showRedDot=" + showRedDot +
                '}';
    }
}
