package com.adventnet.zoho.websheet.model.util;

/**
 * Engine-wide constants: the ids that stand for public (not signed-in) authors, the colours that
 * mark collaborators' presence, and the regional editions (taken from EngineConstants).
 */
public final class Constants {

    public static final String PUBLIC_USER = "public";
    public static final String PUBLIC_SPACE = "publicspace";

    /** One colour a collaborator, handed out in the order the authors are listed. */
    public static final String[] USERPRESENCE_COLORS = {
            "#E74C3C", "#3498DB", "#2ECC71", "#9B59B6", "#E67E22",
            "#1ABC9C", "#F1C40F", "#EE4675", "#34495E", "#764852"
    };

    public static final boolean ISMKI = EngineConstants.ISMKI;
    public static final boolean ISBAIHUI = EngineConstants.ISBAIHUI;
    public static final boolean ISFACEBOOK = Boolean.getBoolean("zs.facebook");
    public static final boolean ISFUJIXEROX = EngineConstants.ISFUJIXEROX;

    /** The brand whose texts and fonts are used: its key in the rebrand map (conf/RebrandMap.json). */
    public static final String BRANDNAME = System.getProperty("zs.brandname", "default");

    /** Characters a document name may not hold; each is replaced when a name is cleaned. */
    public static final String docNameDisallowedCharsRegex = "[\\\\/:*?\"<>|]";

    /** Loaded at start: the brand's properties and urls, its message folder and locales, the html version and the font combinations. */
    public static java.util.Properties rebrand_Properties = new java.util.Properties();
    public static net.sf.json.JSONObject rebrand_Urls = new net.sf.json.JSONObject();
    public static String rebrandMessagesPath = "";
    public static final java.util.List<String> localeInfo = new java.util.ArrayList<>();
    public static String htmlVersionPath = "";
    public static net.sf.json.JSONObject combinations_file_info = new net.sf.json.JSONObject();

    private Constants() {
    }
}
