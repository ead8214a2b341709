/*
 * Carries no fields, so only its type tells one instance from another.
 */
package com.pelvania.bus.event;

public class BarCodePaySuccessEvent {
    public BarCodePaySuccessEvent() {
    }
}
