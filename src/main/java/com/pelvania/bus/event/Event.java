/*
 * Pairs an EventEnum id with an initially empty parameter map and a loose object payload.
 */
package com.pelvania.bus.event;

import java.util.HashMap;

public class Event {
    /**
     * Sets only id, leaving object null for the caller to fill.
     */
    public static Event CreateEvent(EventEnum id) {
        Event e = new Event();
        e.id = id;
        return e;
    }

    public EventEnum id;
    public HashMap<String, Object> params = new HashMap<>();
    public Object object;

}
