// Analytics stand-in (the analytics SDK is not served): an event of the app's event list.
package com.zoho.apptics.analytics;

public interface EventProtocol {
    String getGroup();

    String name();
}
