/*
 * Holds public, non-final static strings: two base URLs and an image path.
 */
package com.zoho.graphikos.slideshow.util;

public class Constants {

    public static String acclURl = "https://showimages11.example";
    public static String showURL = "https://show.example";
    public static String imageApi = "/m_image.do";
}
