/*
 * Mutable holder for a pay result string supplied at construction.
 */
package com.pelvania.bus.event;

public class UnionPayEvent {
    /**
     * The constructor overwrites this empty default and stores null unchanged if given.
     */
    String payResult = "";

    public UnionPayEvent(String result) {
        payResult = result;
    }

    public String getPayResult() {
        return payResult;
    }

    public void setPayResult(String payResult) {
        this.payResult = payResult;
    }
}
