package com.adventnet.zoho.websheet.model.style;

/**
 * Base of the named styles of a document (family "table", "table-column", "table-cell", ...): the
 * style's name, display name, family, parent style and master page. Two styles are equal when their family,
 * parent, display name and master page agree, whatever their names; subclasses add their own properties.
 */
public abstract class Style implements Cloneable {

    private String styleName;
    private String displayName;
    private String styleFamily;
    private String parentStyleName;
    private String masterPageName;

    public String getStyleName() {
        return styleName;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getStyleFamily() {
        return styleFamily;
    }

    public void setStyleFamily(String styleFamily) {
        this.styleFamily = styleFamily;
    }

    public String getParentStyleName() {
        return parentStyleName;
    }

    public void setParentStyleName(String parentStyleName) {
        this.parentStyleName = parentStyleName;
    }

    public String getMasterPageName() {
        return masterPageName;
    }

    public void setMasterPageName(String masterPageName) {
        this.masterPageName = masterPageName;
    }

    /** The attribute names of a style:style element, in the order of getStyleValues. */
    public String[] getStyleAttributes() {
        return new String[] { "style:name", "style:display-name", "style:family", "style:parent-style-name", "style:master-page-name" };
    }

    public String[] getStyleValues() {
        return new String[] { styleName, displayName, styleFamily, parentStyleName, masterPageName };
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Style)) {
            return false;
        }
        Style other = (Style) obj;
        return java.util.Objects.equals(styleFamily, other.styleFamily)
                && java.util.Objects.equals(parentStyleName, other.parentStyleName)
                && java.util.Objects.equals(displayName, other.displayName)
                && java.util.Objects.equals(masterPageName, other.masterPageName);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(styleFamily, parentStyleName, displayName, masterPageName);
    }
}
