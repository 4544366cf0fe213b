package com.garreza.sweet.sdk.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garreza.sweet.common.event.GenericDataEvent;
import com.garreza.sweet.common.event.GoBackgroundEvent;
import com.garreza.sweet.common.event.GoForegroundEvent;
import com.garreza.sweet.common.event.MediaUpdateEvent;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The app's event bus: delivery by event id, consumption, unregistering. */
public class EventCenterTest {

    private final List<String> seen = new ArrayList<>();
    private final List<String[]> registered = new ArrayList<>();
    private final List<EventListener> listeners = new ArrayList<>();

    private EventListener recorder(final String name, final boolean consume) {
        EventListener l = new EventListener() {
            @Override
            public boolean onEvent(SdkEvent event) {
                seen.add(name + ":" + event.getId());
                return consume;
            }
        };
        listeners.add(l);
        return l;
    }

    private void register(String id, EventListener l) {
        EventCenter.getInstance().register(id, l);
        registered.add(new String[]{id, String.valueOf(listeners.indexOf(l))});
    }

    @After
    public void tearDown() {
        for (String[] r : registered) {
            EventCenter.getInstance().unregister(r[0], listeners.get(Integer.parseInt(r[1])));
        }
    }

    @Test
    public void eventReachesOnlyListenersOfItsIdInRegistrationOrder() {
        register(GoBackgroundEvent.ID, recorder("a", false));
        register(GoBackgroundEvent.ID, recorder("b", false));
        register(GoForegroundEvent.ID, recorder("c", false));

        assertFalse(EventCenter.getInstance().post(new GoBackgroundEvent()));

        assertEquals(2, seen.size());
        assertEquals("a:" + GoBackgroundEvent.ID, seen.get(0));
        assertEquals("b:" + GoBackgroundEvent.ID, seen.get(1));
    }

    @Test
    public void listenerReturningTrueStopsDeliveryToLaterListeners() {
        register(GenericDataEvent.ID, recorder("first", true));
        register(GenericDataEvent.ID, recorder("second", false));

        assertTrue(EventCenter.getInstance().send(new GenericDataEvent()));

        assertEquals(1, seen.size());
        assertEquals("first:" + GenericDataEvent.ID, seen.get(0));
    }

    @Test
    public void unregisteredOrTwiceRegisteredListenerIsHandledOnce() {
        EventListener once = recorder("once", false);
        EventListener gone = recorder("gone", false);
        register(GoForegroundEvent.ID, once);
        EventCenter.getInstance().addListener(GoForegroundEvent.ID, once);
        register(GoForegroundEvent.ID, gone);
        EventCenter.getInstance().removeListener(GoForegroundEvent.ID, gone);

        EventCenter.getInstance().post(new GoForegroundEvent());

        assertEquals(1, seen.size());
        assertEquals("once:" + GoForegroundEvent.ID, seen.get(0));
    }

    @Test
    public void mediaUpdateReachesListenersOfItsId() {
        register(MediaUpdateEvent.ID, recorder("gallery", false));

        EventCenter.getInstance().post(new MediaUpdateEvent());

        assertEquals(1, seen.size());
        assertEquals("gallery:" + MediaUpdateEvent.ID, seen.get(0));
    }
}
