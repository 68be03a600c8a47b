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

    private Constants() {
    }
}
