package com.zoho.show.text.utils;

import android.util.ArrayMap;

/**
 * This interface must be implemented by the caller
 */
public interface TextInterface {

    /**
     * This method is for handling hyper link events
     * @param tag, All relevant informations will be stored in this tag. Ex: click, hover etc..,
     */
    void onHyperLink(ArrayMap<String, Object> tag);

}
