/*
 * Carries a single flag saying whether the bottom bar should be shown.
 */
package com.pelvania.bus.event;

public class ShowBottomBar {
    public ShowBottomBar(boolean b){
        needShow = b;
    }




    /**
     * The true default never survives, because the only constructor assigns it.
     */
    public boolean needShow = true;
}
