package com.adventnet.zoho.websheet.model;

/**
 * Holds the four xlink attributes of an embedded image reference. Any field not set stays null and
 * is written as null.
 */
public class Image {

    /*    <xlink:actuate="onload" xlink:href="images/house.gif" xlink:show="embed" xlink:type="simple"/> */
    private String xlinkActuate;
    private String xlinkHref;
    private String xlinkShow;
    private String xlinkType;

    /**
     * Must stay in the same order as getValues; attributes and values pair by position.
     */
    public String[] getAttributes() {
        return new String[]{"xlink:actuate", "xlink:href", "xlink:show", "xlink:type"};
    }

    public String[] getValues() {
        return new String[]{getXlinkActuate(), getXlinkHref(), getXlinkShow(), getXlinkType()};
    }

    /**
     * @return the xlinkActuate
     */
    public String getXlinkActuate() {
        return xlinkActuate;
    }

    /**
     * @param xlinkActuate the xlinkActuate to set
     */
    public void setXlinkActuate(String xlinkActuate) {
        this.xlinkActuate = xlinkActuate;
    }

    /**
     * @return the xlinkHref
     */
    public String getXlinkHref() {
        return xlinkHref;
    }

    /**
     * @param xlinkHref the xlinkHref to set
     */
    public void setXlinkHref(String xlinkHref) {
        this.xlinkHref = xlinkHref;
    }

    /**
     * @return the xlinkShow
     */
    public String getXlinkShow() {
        return xlinkShow;
    }

    /**
     * @param xlinkShow the xlinkShow to set
     */
    public void setXlinkShow(String xlinkShow) {
        this.xlinkShow = xlinkShow;
    }

    /**
     * @return the xlinkType
     */
    public String getXlinkType() {
        return xlinkType;
    }

    /**
     * @param xlinkType the xlinkType to set
     */
    public void setXlinkType(String xlinkType) {
        this.xlinkType = xlinkType;
    }
}
