/*
 * Holds the shared string and integer constants of the slide-show code: two path strings, command
 * and event keywords, four hex color values, and small integer codes for orientation and for the
 * layers named BG, MASTER, LAYOUT and SLIDE. Every field is public static final with a literal
 * value, so each is a compile-time constant that Java copies into the code that uses it.
 * Comparisons against these values depend on the exact spelling, spaces and case of each string.
 */
package com.zoho.show.renderer.constants;

public class SlideShowConstants {

    public static final String WEAR_ID = "/recieve";
    public static final String DEVICE_ID = "/send";

    /**
     * Some keywords hold spaces and others underscores, for example NEXT_THUMB is "NEXT_THUMB" but
     * NEXT_STATE is "NEXT STATE", so a constant's name does not tell its exact string value.
     */
    public static final String SLIDESHOW_LOADED = "SLIDESHOW LOADED";
    public static final String START_SLIDESHOW = "START SLIDESHOW";
    public static final String JUMPTO = "JUMPTO";
    public static final String NEXT = "NEXT";
    public static final String QUIT = "QUIT";
    public static final String SCRIBBLE = "SCRIBBLE";
    public static final String ERASER = "ERASER";
    /**
     * Four colors in #RRGGBB hex form, the form Android's Color.parseColor accepts.
     */
    public static final String COLOR_1 = "#FF0000";
    public static final String COLOR_2 = "#008000";
    public static final String COLOR_3 = "#800080";
    public static final String COLOR_4 = "#FFA500";
    public static final String BLACKOUT = "BLACKOUT";

    public static final String NEXT_STATE = "NEXT STATE";
    public static final String CURRENT_STATE = "CURRENT STATE";
    public static final String SLIDESHOW = "SLIDESHOW";

    public static final String CLOSE_SLIDESHOW = "CLOSE SLIDESHOW";
    public static final String SENDER = "SENDER";
    public static final String RECEIVER = "RECEIVER";
    public static final String CURRENT = "CURRENT";
    public static final String NEXT_THUMB = "NEXT_THUMB";
    public static final String PREVIOUS = "PREVIOUS";
    public static final String PEN = "PEN";
    public static final String POINTER = "POINTER";
    public static final String READING = "READING";
    public static final String PAUSE = "PAUSE";
    public static final String RESUME = "RESUME";
    public static final String RESET_TIMER = "RESET TIMER";
    public static final String PAUSE_TIMER = "PAUSE TIMER";
    public static final String RESUME_TIMER = "RESUME TIMER";
    public static final String CURRENT_SLIDE = "CURRENT SLIDE";
    public static final String START = "START";
    public static final String SLIDE_COUNT = "SLIDE COUNT";
    public static final String EVENT_TYPE = "EVENT TYPE";
    public static final String HIGHLIGHTER = "HIGHLIGHTER";
    public static final String COLOR = "COLOR";
    public static final String SLIDE_NAVIGATED = "SLIDE NAVIGATED";
    /**
     * GET and POST hold the same values as Urls.GET and Urls.POST.
     */
    public static final String GET = "GET";
    public static final String POST = "POST";
    public static final String GOT_DOCUMENT = "GOT DOCUMENT";
    public static final String IS_A_PARSED_DOCUMENT = "isaparseddocuemnt";
    public static final String DOC_NAME = "DOCUMENT NAME";
    public static final String EDITOR = "EDITOR";
    public static final String DISABLE_SCRIBBLE = "DISABLE_SCRIBBLE";

    /**
     * Landscape is 2 and portrait 1; the four layer codes below run from 0 to 3 in the order BG,
     * MASTER, LAYOUT, SLIDE.
     */
    public static final int ORIENTATION_LANDSCAPE = 2;
    public static final int ORIENTATION_PORTRAIT = 1;
    public static final int BG = 0;
    public static final int MASTER = 1;
    public static final int LAYOUT = 2;
    public static final int SLIDE = 3;
}
