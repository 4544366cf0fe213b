/*
 * Strategy a RedDotGroup uses to compute its own value from its child dots each time it draws.
 */
package com.garreza.sweet.common.reddot;

import java.util.List;

public interface ChildValueAggregator<Value> {
    Value aggregate(List<RedDot> children);
}
