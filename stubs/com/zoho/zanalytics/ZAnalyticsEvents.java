// Analytics stand-in (the older analytics SDK is not served): records events on the device, sends nothing.
package com.zoho.zanalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ZAnalyticsEvents {
    private static final List<String> RECORDED = Collections.synchronizedList(new ArrayList<>());

    private ZAnalyticsEvents() {
    }

    /** Records one event as "group:name". */
    public static void addEvent(Enum<?> event) {
        RECORDED.add(event.getDeclaringClass().getSimpleName() + ":" + event.name());
    }
}
