/*
 * Holds no data and no behavior, so any instance says the same thing.
 */
package com.pelvania.bus.event;

public class InvalidateEvent {
    public InvalidateEvent() {
    }

}
