/*
 * Keeps the layers a player host owns and routes events to them. Each layer is stored once in a
 * plain list and also in one priority-sorted set for every event type it reports. addLayer creates
 * the collections lazily, registers the layer and then attaches it to this manager; removeLayer
 * undoes both steps and detaches it. dispatchEvent looks up the set for an event's type and offers
 * the event to each layer in that set.
 */
package com.alvabex.common.videocore.core.layer.base;

import android.view.ViewGroup;

import com.alvabex.common.videocore.core.layer.Layer;
import com.alvabex.common.videocore.core.layer.LayerCodes;
import com.alvabex.common.videocore.core.layer.LayerEvent;
import com.alvabex.common.videocore.core.layer.LayerHost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

public abstract class LayerManager implements LayerHost {

    private Map<Integer, TreeSet<Layer>> layersByEvent;//事件与layer的映射
    private ArrayList<Layer> layers;

    public boolean dispatchEvent(LayerEvent event) {
        boolean handled = false;
        if (event == null || layersByEvent == null)
            return false;

        TreeSet<Layer> layers = layersByEvent.get(event.getType());
        if (layers != null) {
            // Layers are called in ascending priority, and a true result does not stop the loop.
            // With layers of priority 1 and 2 that both return true, both still run and the method
            // returns true.
            for (Layer layer : layers) {
                if (layer.handleEvent(event)) {
                    handled = true;
                }
            }
        }

        return handled;
    }

    public void sendEvent(LayerCodes code) {
    }

    /**
     * The collections are created even when the layer is null. Layers of equal priority all enter
     * an event's set, in the order they were created.
     */
    public void addLayer(Layer layer) {
        if (layersByEvent == null) {
            layersByEvent = new HashMap<>();
        }

        if (layers == null) {
            layers = new ArrayList<>();
        }

        if (layer == null) {
            return;
        }

        if (layersByEvent != null) {
            // If a type is listed twice, the layer is added only once, since the set sees it
            // compare equal to itself.
            ArrayList<Integer> eventType = layer.getEventTypes();
            if (eventType != null) {
                for (Integer type : eventType) {
                    if (layersByEvent.containsKey(type)) {
                        layersByEvent.get(type).add(layer);
                    } else {
                        // The set uses natural ordering, so layers need to be Comparable, and
                        // BaseLayer's compareTo also casts the other layer to BaseLayer.
                        TreeSet<Layer> layers = new TreeSet<>();
                        layers.add(layer);
                        layersByEvent.put(type, layers);
                    }
                }
            }
        }

        if (layers != null && !layers.contains(layer)) {
            layers.add(layer);
        }

        // A repeated add still calls attach again, even though the collections stay unchanged.
        layer.attach(this);
    }

    /**
     * TreeSet removal matches by compareTo, which gives 0 only for the same layer.
     */
    public void removeLayer(Layer layer) {
        if (layer == null)
            return;

        if (layersByEvent != null) {
            for (Map.Entry<Integer, TreeSet<Layer>> entry : layersByEvent.entrySet()) {
                if (entry.getValue() != null)
                    entry.getValue().remove(layer);
            }
        }

        if (layers != null && layers.contains(layer)) {
            layers.remove(layer);
        }
        layer.detach(this);
    }

    @Override
    public void removeLayerById(int id) {
        // When no layer matches, null comes back and removeLayer returns at once, so the call does
        // nothing.
        Layer needRemove = findLayerById(id);
        removeLayer(needRemove);
    }

    @Override
    public ViewGroup getBottomView() {
        return null;
    }



    protected Layer findLayerById(int id) {
        if (layers == null)
            return null;

        for (Layer one : layers) {
            // Linear search in insertion order; if several layers share an id, the first one wins.
            if (one != null && one.getLayerId() == id)
                return one;
        }

        return null;
    }

    protected ArrayList<Layer> getLayers() {
        // Returns the live list rather than a copy, and null before the first addLayer.
        return layers;
    }

    @Override
    public void onScreenModeChanged(int screenMode) {

    }


}
