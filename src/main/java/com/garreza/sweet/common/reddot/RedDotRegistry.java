/*
 * Process-wide map from key to RedDot, so separate views and groups share one dot per key. init
 * registers the message-count dot with value 0 and two Boolean dots in advance; getRedDot creates
 * a plain dot for any other key on first request.
 */
package com.garreza.sweet.common.reddot;

import java.util.HashMap;

/**
 * Key相关的注册
 */
public class RedDotRegistry {
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object.
     */
    private volatile static RedDotRegistry instance;
    /**
     * Static and unsynchronized; only the creation of the instance is locked.
     */
    private final static HashMap<String, RedDot> dots = new HashMap<>();

    private RedDotRegistry() {
    }

    public static RedDotRegistry getInstance(){
        if(null == instance){
            synchronized (RedDotRegistry.class){
                if(null == instance){
                    instance = new RedDotRegistry();
                }
            }
        }
        return instance;
    }

    public static void init(){
        //在使用之前预注册
        getInstance().putDefault(RedDotKeys.msgCountKey);
        getInstance().putRedDot(RedDotKeys.bindPhoneKey, new RedDot<Boolean>(RedDotKeys.bindPhoneKey));
        RedDot dot = new RedDot<Boolean>(RedDotKeys.watermarkKey);
        getInstance().putRedDot(RedDotKeys.watermarkKey, dot);
    }

    /**
     * setValue runs before any view or parent is set, so its invalidate has no effect.
     */
    public void putDefault(String key){
        RedDot dot = new RedDot<Integer>(key);
        dot.setValue(0);
        dots.put(key, dot);
    }

    /**
     * Replaces any dot already stored under key, but groups that already hold the old dot keep it.
     */
    public void putRedDot(String key, RedDot redDot){
        dots.put(key, redDot);
    }

    public RedDot getRedDot(String key){
        RedDot dot = dots.get(key);
        if(null == dot){
            dot = new RedDot(key);
            dots.put(key, dot);
        }
        return dot;
    }

    public interface RedDotKeys{
        String msgCountKey = "KEY_I_MSG_COUNT";
        String bindPhoneKey = "KEY_B_BIND_PHONE";
        String watermarkKey = "KEY_B_WATERMARK";
        String newFansKey = "KEY_I_NEW_FANS";
    }
}
