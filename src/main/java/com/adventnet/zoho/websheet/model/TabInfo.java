/*
 * Holds the per-tab state: a tab type fixed at construction, a replaceable identifier string, and
 * an optional view port, macro recorder and constraints. The optional fields start as null until a
 * setter or the three-argument constructor fills them. Callers must handle those null values.
 */
package com.adventnet.zoho.websheet.model;

import com.adventnet.zoho.websheet.model.response.data.Constraints;
import com.adventnet.zoho.websheet.model.util.ViewPort;

import java.util.logging.Logger;

public class TabInfo {

    public static final Logger LOGGER = Logger.getLogger(TabInfo.class.getName());//No I18n

    private ViewPort viewPort = null;
    private MacroRecorder macroRecorder = null;
    private Constraints constraints = null;

    private String wmsRSID;
    /**
     * The only field without a setter; set once by either constructor.
     */
    private final TabType tabType;

    public TabInfo(String rsID, TabType type) {
        wmsRSID = rsID;
        tabType = type;
    }

    /**
     * Delegates to the two-argument constructor, then attaches the view port.
     */
    public TabInfo(ViewPort port, String rsID, TabType type) {
        this(rsID, type);
        viewPort = port;
    }

    public TabType getTabType() {
        return tabType;
    }

    public ViewPort getViewPort() {
        return viewPort;
    }

    public void setViewPort(ViewPort port) {
        viewPort = port;
    }

    public MacroRecorder getMacroRecorder() {
        return macroRecorder;
    }

    public void setMacroRecorder(MacroRecorder macroRecorder) {
        this.macroRecorder = macroRecorder;
    }

    public Constraints getConstraints() {
        return constraints;
    }

    public void setConstraints(Constraints constraints) {
        this.constraints = constraints;
    }

    public String getWmsRSID() {
        return wmsRSID;
    }

    public void setWmsRSID(String wmsRSId) {
        wmsRSID = wmsRSId;
    }

    public static enum TabType {
        NON_CACHED, CACHED;
    }
}
