/*
 * Holds a font declaration's family, generic family, adornments, pitch and charset as raw strings.
 * It turns them, together with the style name inherited from Style, into two parallel arrays of
 * attribute names and values for writing a style:font-face element. Both arrays list the same
 * attributes in the same order, so entry i of one pairs with entry i of the other, and unset
 * fields stay null in the value array. A failed clone gives back null instead of throwing.
 */
package com.adventnet.zoho.websheet.model.style;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A font declaration of a document (ODF style:font-face): its name, which text styles refer to, and
 * the font family with its generic family, adornments, pitch and charset.
 */
public class FontFace extends Style implements Cloneable {
    /**
     * Shared by every instance; clone uses it to log a failed copy.
     */
    public static Logger logger = Logger.getLogger(FontFace.class.getName());

    /**
     * Written under svg:font-family.
     */
    private String fontFamily;
    private String fontFamilyGeneric;
    private String fontAdornments;
    private String fontPitch;
    private String fontCharset;

    public String getFontFamily() {
        return fontFamily;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public String getFontFamilyGeneric() {
        return fontFamilyGeneric;
    }

    public void setFontFamilyGeneric(String fontFamilyGeneric) {
        this.fontFamilyGeneric = fontFamilyGeneric;
    }

    public String getFontAdornments() {
        return fontAdornments;
    }

    public void setFontAdornments(String fontAdornments) {
        this.fontAdornments = fontAdornments;
    }

    public String getFontPitch() {
        return fontPitch;
    }

    public void setFontPitch(String fontPitch) {
        this.fontPitch = fontPitch;
    }

    public String getFontCharset() {
        return fontCharset;
    }

    public void setFontCharset(String fontCharset) {
        this.fontCharset = fontCharset;
    }

    /** The attribute names of style:font-face, in the order of getValues(). */
    public String[] getAttributes() {
        return new String[]{"style:name", "svg:font-family", "style:font-family-generic", "style:font-adornments", "style:font-pitch", "style:font-charset"};
    }

    public String[] getValues() {
        // The first entry comes from Style's getStyleName, so the name set through Style lands
        // under style:name. Any field left unset yields a null entry at its position.
        return new String[]{getStyleName(), fontFamily, fontFamilyGeneric, fontAdornments, fontPitch, fontCharset};
    }

    @Override
    public FontFace clone() {
        try {
            // A shallow copy; every field declared in this class is an immutable String, so these
            // fields can be changed on the copy without touching the original.
            return (FontFace) super.clone();
        } catch (CloneNotSupportedException e) {
            logger.log(Level.WARNING, null, e);
            // After logging a warning, callers get null rather than an exception.
            return null;
        }
    }
}
