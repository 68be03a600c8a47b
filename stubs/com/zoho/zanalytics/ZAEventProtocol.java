// Analytics stand-in (the older analytics SDK is not served): what an event of ZAEvents hands the
// SDK, its numeric id.
package com.zoho.zanalytics;

public interface ZAEventProtocol {
    long getValue();
}
