/*
 * Mutable holder for an AppVersion, set at construction and replaceable through the setter.
 */
package com.pelvania.bus.event;

import com.pelvania.model.AppVersion;

public class UpdateEvent {
    /**
     * Neither constructor nor setter checks for null, so getQuery returns whatever was last
     * stored.
     */
    private AppVersion query;
    public UpdateEvent(AppVersion query){
        this.query=query;
    }

    public AppVersion getQuery() {
        return query;
    }

    public void setQuery(AppVersion query) {
        this.query = query;
    }
}
