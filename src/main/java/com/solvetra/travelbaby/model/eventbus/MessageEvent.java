/*
 * Wraps an easemob EMNotifierEvent so it can be posted as a bus event.
 */
package com.solvetra.travelbaby.model.eventbus;

import com.easemob.EMNotifierEvent;

public class MessageEvent {
    private EMNotifierEvent event;

    public MessageEvent(EMNotifierEvent event) {
        this.event = event;
    }

    public EMNotifierEvent getEvent() {
        return event;
    }
}
