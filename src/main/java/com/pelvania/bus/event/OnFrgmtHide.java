/*
 * Empty type whose only content is its class identity, as no fields exist.
 */
package com.pelvania.bus.event;

public class OnFrgmtHide {
    public OnFrgmtHide() {
    }
}
