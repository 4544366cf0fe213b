/*
 * Decides whether postures may be used at all.
 */
package com.garreza.plus.posture;

/**
 * posture 是否可用判断策略
 */
public interface PosturePolicy {
    boolean isAllowed();
}
