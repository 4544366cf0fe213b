/*
 * A dot whose value is computed from its child dots by a ChildValueAggregator each time it draws;
 * it then draws itself and all its children on the same canvas.
 */
package com.garreza.sweet.common.reddot;

import android.graphics.Canvas;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 红点群组。本质就是一组RedDot，其值按照一定的策略由子RedDot聚合而来
 */
public class RedDotGroup<Value> extends RedDot<Value> {
    private List<RedDot> children = new ArrayList<>();
    private final ChildValueAggregator<Value> aggregator;

    public RedDotGroup(String key, ChildValueAggregator<Value> aggregator) {
        super(key);
        this.aggregator = aggregator;
    }

    /**
     * Direct values are refused because draw overwrites mValue from the children anyway.
     */
    @Override
    public void setValue(Value value) {
        throw new RuntimeException("RedDotParent's value dependent on it's children");
    }

    @Override
    public void draw(ViewGroup parent, Canvas canvas) {
        // Aggregating at draw time means a child's setValue only has to invalidate for the group
        // to pick up the change.
        mValue = aggregator.aggregate(children);
        // Draw background
        super.draw(parent, canvas);
        for(RedDot dot : children){
            // Draw childern
            dot.draw(parent, canvas);
        }
    }

    /**
     * Children come from the registry, which creates missing keys, and each child gets this group
     * as parent so its invalidate reaches here. Adding the same key twice lists it twice.
     */
    public void addChildKeys(String... keys){
        for(String key : keys){
            RedDot child = RedDotRegistry.getInstance().getRedDot(key);
            child.parent = this;
            children.add(child);
        }
    }

    /**
     * Calls RedDot.setValue directly to get past this class's refusal, then clears nested groups
     * recursively; the next draw replaces the group's own null.
     */
    public void clear(){
        super.setValue(null);
        for(RedDot dot : children){
            if(dot instanceof RedDotGroup){
                ((RedDotGroup)dot).clear();
            }
            else{
                dot.setValue(null);
            }
        }
    }
}
