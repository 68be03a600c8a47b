package com.adventnet.zoho.websheet.model.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.InputStream;
import java.util.Locale;

/**
 * Settings of the spreadsheet engine. The template folder comes from the system property
 * "zs.enginedir" (default "ClientEngine", the engine's asset folder); the Android context, its
 * assets and the prolog and manifest streams the ODS writers copy are handed in by the host that
 * starts the engine.
 */
public final class EngineConstants {

    public static final Locale DEFAULT_LOCALE = Locale.US;
    public static Locale defaultLocale = DEFAULT_LOCALE;

    public static final String ENGINEDIR = System.getProperty("zs.enginedir", "ClientEngine");
    public static final String ENGINETEMPLATEDIR = ENGINEDIR + File.separator + "template";
    public static final String EMPTYODSFILEPATH = ENGINEDIR + File.separator + "empty.ods";
    public static final String EMPTYGADGETFILEPATH = ENGINEDIR + File.separator + "emptygadget.ods";

    /** Regional editions; each picks its own styles template. None is on by default. */
    public static final boolean ISMKI = Boolean.getBoolean("zs.mki");
    public static final boolean ISNTT = Boolean.getBoolean("zs.ntt");
    public static final boolean ISBAIHUI = Boolean.getBoolean("zs.baihui");
    public static final boolean ISFUJIXEROX = Boolean.getBoolean("zs.fujixerox");

    public static final int ACTIONS_QUEUE_SIZE = 1000;
    public static final boolean SAVE_ON_NEWCONTAINER = false;
    public static final boolean IS_LOGGER_ENABLED = false;

    public static Context context;
    public static AssetManager assets;
    public static InputStream prolog_file;
    public static InputStream manifest_file;

    private EngineConstants() {
    }
}
