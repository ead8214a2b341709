/*
 * Has no fields or behavior, so every instance is interchangeable and only its class carries
 * meaning.
 */
package com.pelvania.bus.event;

public class ExitFragment {
    public ExitFragment() {
    }
}
