// Analytics stand-in (the analytics SDK is not served): records the events the app adds, locally; nothing is sent.
package com.zoho.apptics.analytics;

import com.zoho.apptics.common.AppticsSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AppticsEvents {
    private static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<>());
    /** The SDK's object form: Java callers write AppticsEvents.INSTANCE.addEvent(...). */
    public static final AppticsEvents INSTANCE = new AppticsEvents();

    private AppticsEvents() {
    }

    /** Kept as "group.name" unless the user turned tracking off. */
    public static void addEvent(EventProtocol event) {
        if (event != null && AppticsSettings.isTrackingOn()) {
            EVENTS.add(event.getGroup() + "." + event.name());
        }
    }

    public static List<String> getRecordedEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }
}
