/*
 * Contract for a player layer that lists the event types it wants, has a priority, and receives
 * events from the LayerHost it attaches to.
 */
package com.alvabex.common.videocore.core.layer;

import java.util.ArrayList;

public interface Layer {

    int getLayerId();

    void setTag(String tag);

    void setHost(LayerHost host);

    //对应的事件集合
    ArrayList<Integer> getEventTypes();

    boolean isEnabled();

    //展示时的优先级
    int getPriority();

    LayerHost getHost();

    void attach(LayerHost host);

    boolean handleEvent(LayerEvent event);

    void detach(LayerHost host);

}
