/*
 * Lets a host learn when a child fragment attaches and when it detaches.
 */
package com.garreza.plus.uimodule.fragment;

public interface ChildFragmentListener {
    /**
     * 子页面的onAttach事件
     */
    void onChildAttach(FuFragment child);

    /**
     * 子页面detach事件，子页面被pop出堆栈时，调用
     */
    void onChildDetach();
}
