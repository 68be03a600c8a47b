/*
 * Carries the details of one XLSX feature that could not be imported: the feature, a list of
 * labelled identities, a cause category with free-text detail, and an optional XML position.
 * Package code fills it through the setters and addIdentity. toStringForClient then joins
 * whichever parts are set into one summary. log writes that summary together with a depth-limited
 * stack trace of this exception and of each nested throwable. All three enums render through their
 * display labels, not their constant names, so the labels are what appear in the text.
 */
package com.adventnet.zoho.websheet.model.xlsxaparser_;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class XLSXException extends Exception {

    /**
     * Identities are kept in insertion order, duplicates included. Each one becomes an entry in
     * the parenthesised list that toStringForClient builds.
     */
    private final List<Identity> ids = new ArrayList<>();
    /**
     * This free-text detail is separate from the Throwable cause chain that log walks through
     * getCause. It is printed only when causeType is also set.
     */
    private String cause;
    /**
     * Write-once: setCauseType ignores every call made after a non-null value is held.
     */
    private CAUSETYPE causeType;
    private FEATURE feature;
    /**
     * When non-null, this is appended on its own line after the summary, under a bracketed label.
     */
    private String xmlPositionDescription = null;
    /**
     * Exposed only through isIsFeatureLost; it does not appear in the summary or the log output.
     */
    private boolean isFeatureLost = false;

    XLSXException() {
    }

    XLSXException(String message) {
        super(message);
    }

    void setXmlPositionDescription(String XmlPositionDescription) {
        this.xmlPositionDescription = XmlPositionDescription;
    }

    void setFeature(FEATURE aFeature) {
        this.feature = aFeature;
    }

    public CAUSETYPE getCauseType() {
        return causeType;
    }

    /**
     * Once a type is held, later calls do nothing. A null argument while nothing is held leaves
     * the field unset, so a later call can still set it.
     */
    void setCauseType(CAUSETYPE aCauseType) {
        if (this.causeType == null) {
            this.causeType = aCauseType;
        }
    }

    boolean isIsFeatureLost() {
        return isFeatureLost;
    }

    void setIsFeatureLost(boolean isFeatureLost) {
        this.isFeatureLost = isFeatureLost;
    }

    void setCause(String aCause) {
        this.cause = aCause;
    }

    void addIdentity(Identity anId) {
        this.ids.add(anId);
    }

    /**
     * Example: feature CHART, identities (SHEET_NAME, "S1") and (NAME, null), cause type
     * INVALID_RANGE and cause "A0" give "Lost Property:Chart(Sheet-Name:S1), Invalid Range(A0)".
     * The second identity renders empty and is skipped. With nothing set, the result is just "Lost
     * Property:".
     */
    String toStringForClient() {
        StringBuilder fmsg = new StringBuilder("Lost Property:");
        if (this.feature != null) {
            fmsg.append(this.feature);
        }
        final int idsSize = this.ids.size();
        if (idsSize != 0) {
            fmsg.append("(");
            // The length right after the opening bracket shows whether any identity has been
            // written yet. A comma therefore goes only between non-empty entries. If every
            // identity renders empty, the output holds "()".
            final int idsStart = fmsg.length();
            for (int i = 0; i < idsSize; i++) {
                String idTostr = this.ids.get(i).toString();
                if (idTostr.length() != 0) {
                    if (fmsg.length() != idsStart) {
                        fmsg.append(", ");
                    }
                    fmsg.append(idTostr);
                }
            }
            fmsg.append(")");
        }

        // The cause text is shown only under a cause type, so a cause set without a type is left
        // out of the summary.
        if (this.getCauseType() != null) {
            fmsg.append(", ");
            fmsg.append(this.getCauseType());
            if (this.cause != null) {
                fmsg.append("(");
                fmsg.append(this.cause);
                fmsg.append(")");
            }
        }
        if (this.xmlPositionDescription != null) {
            fmsg.append("\n[XML-POSITION-DESCRIPTION]:");
            fmsg.append(this.xmlPositionDescription);
        }

        return fmsg.toString();
    }

    /**
     * Logs the client summary followed by stack traces of this exception and of every nested
     * throwable. Each trace is cut to a frame depth chosen from the level.
     */
    void log(Logger aLogger, Level aLevel) {

        // Only levels other than FINE and INFO produce output. For those levels, SEVERE prints 5
        // frames per throwable and any other level prints 3.
        int depth = 3;//Stack Trace depth to log
        if (Level.FINE == aLevel || Level.INFO == aLevel) {
            depth = 1;
        } else if (Level.SEVERE == aLevel) {
            depth = 5;
        }

        // FINE and INFO produce no log record at all.
        if (Level.FINE != aLevel && Level.INFO != aLevel) {//Skip the print if logging normal returns
            StringBuilder stackTraceBuilder = new StringBuilder();

            stackTraceBuilder.append(getLoggableStackTrace(this, depth));

            // This walks Throwable's own cause chain, not the String cause field. Each nested
            // throwable adds a "Caused By:" block followed by a blank line.
            Throwable eee = this.getCause();

            while (eee != null) {
                if (eee != null) {
                    stackTraceBuilder.append("Caused By: ");
                    stackTraceBuilder.append(getLoggableStackTrace((Exception) eee, depth));
                }
                stackTraceBuilder.append("\n");
                eee = eee.getCause();
            }
            // The logger fills {0} with the client summary and {1} with the gathered traces, in
            // the order of the parameter array.
            aLogger.log(aLevel, "[XLSX-EXCEPTION]{0} \n\t{1}", new Object[]{this.toStringForClient(), stackTraceBuilder.toString()});
        }
    }

    /**
     * Renders the canonical class name, then " : message" when the message is non-null, then up to
     * depth frames, each tab-indented on its own line. A shorter trace prints all of its frames;
     * for example, depth 3 on a 2-frame trace gives 2 frame lines.
     */
    private String getLoggableStackTrace(final Exception e, int depth) {
        StringBuilder b = new StringBuilder();
        b.append(e.getClass().getCanonicalName());

        if (e.getMessage() != null) {
            b.append(" : ");
            b.append(e.getMessage());
        }
        b.append("\n");
        StackTraceElement[] stackTrace = e.getStackTrace();
        for (int j = 0; j < depth && j < stackTrace.length; j++) {
            StackTraceElement ste = stackTrace[j];
            b.append("\t");
            b.append(ste.toString());

            b.append("\n");
        }
        return b.toString();
    }

    /**
     * A labelled value that pinpoints the lost object, such as a sheet name or cell reference. It
     * renders as "Label:value" inside the summary's bracketed list.
     */
    static class Identity {

        private TYPE type;
        private String value;

        Identity(TYPE aType, String aValue) {
            this.type = aType;
            this.value = aValue;
        }

        TYPE getType() {
            return type;
        }

        void setType(TYPE type) {
            this.type = type;
        }

        String getValue() {
            return value;
        }

        void setValue(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            // Yields "Label:value" only when both type and value are non-null. Otherwise it
            // returns an empty string, which toStringForClient skips together with its separator.
            StringBuilder identityDetail = new StringBuilder();
            if (this.getType() != null && this.getValue() != null) {
                identityDetail.append(this.getType());
                identityDetail.append(":");
                if (this.getValue() == null) {
                    identityDetail.append("NULL");
                } else {
                    identityDetail.append(this.getValue());
                }
            }
            return identityDetail.toString();
        }

        /**
         * Labels for identity values. Each constant's toString returns the label passed to it, and
         * that label is what appears before the colon.
         */
        enum TYPE {

            /// <summary>
            /// Name of an object
            /// example: defined names.
            /// </summary>
            NAME("Name"),
            /// <summary>
            /// Style Name
            /// </summary>
            STYLE_NAME("Style-Name"),
            /// <summary>
            /// Value of an object
            /// example: Cell value.
            /// </summary>
            VALUE("Value"),
            /// <summary>
            /// Type of an Object
            /// </summary>
            TYPE("Type"),
            /// <summary>
            /// Formula Instance One
            /// </summary>
            FORMULA_ONE("Formula-One"),
            /// <summary>
            /// Formula Instance Two
            /// </summary>
            FORMULA_TWO("Formula-Two"),
            /// <summary>
            /// Reference of an Instance/Object
            /// </summary>
            REF("Reference"),
            /// <summary>
            /// HyperLink Display
            /// </summary>
            HYPERLINK_DISPLAY("HyperLink-Display"),
            /// <summary>
            /// HyperLink Location
            /// </summary>
            HYPERLINK_LOCATION("HyperLink-Location"),
            /// <summary>
            /// Chart DataLabel Position
            /// </summary>
            CHART_LABEL_POSITION("Chart-Label-Position"),
            /// <summary>
            /// Used to Represent X-Axis,Y-Axis,Z-Axis Position
            /// </summary>
            CHART_AXIS_POSITION("Chart-Axis-Position"),
            /// <summary>
            ///Axis Label Position 
            /// </summary>
            AXIS_LABEL_POSITION("Axis-Label-Position"),
            /// <summary>
            ///Chart Class 
            /// </summary>
            CHART_CLASS("Chart-Class"),
            /// <summary>
            /// Chart Legend Position
            /// </summary>
            CHART_LEGEND_POSITOIN("Chart-Legend-Position"),
            /// <summary>
            /// Chart Solid Type
            /// </summary>
            CHART_SOLIDTYPE("Chart-Solid-Type"),
            /// <summary>
            /// TrendLine type
            /// </summary>
            TRENDLINE_TYPE("TrendLine-Type"),
           /// <summary>
            /// Axis Dimension
            /// </summary>
            AXIS_DIMENSION("Axis-Dimension"),
           /// <summary>
            /// Error Category
            /// </summary>
            ERROR_CATEGORY("Error-Category"),
           /// <summary>
            /// Marker Styles
            /// </summary>
            MARKER_STYLE("Marker-Style"),
            /// <summary>
            ///Chart Display Blank Type
            /// </summary>
            CHART_DISPLAY_BLANK_TYPE("Chart-Display-Blank-Type"),
            /// <summary>
            ///Conditional Cellis Operator Type
            /// </summary>
            CONDITIONAL_CELLIS_OPERATOR("Conditional-CellIs-Operator"),
            /// <summary>
            ///Conditional TimePeriod Operator Type
            /// </summary>
            CONDITIONAL_TIMEPERIOD_OPERATOR("Conditional-TimePeriod-Operator"),
            /// <summary>
            ///Data Validation Type
            /// </summary>
            DATAVALIDATION_TYPE("DataValidation-Type"),
            /// <summary>
            ///Pivot Field Function
            /// </summary>
            PIVOTFIELD_FUNCTION("Pivot-Field-Function"),
            /// <summary>
            ///Vertical Alignment
            /// </summary>
            VERTICAL_ALIGNMENT("Vertical-Alignment"),
            /// <summary>
            ///Horizontal Alignment
            /// </summary>
            HORIZONTAL_ALIGNMENT("Horizontal-Alignment"),
            /// <summary>
            ///Pivot Field Orientation
            /// </summary>
            PIOVT_FIELD_ORIENTATION("Pivot-Field-Orientation"),
            /// <summary>
            ///ColorScale-Entry-Type
            /// </summary>
            COLORSCALE_ENTRY_TYPE("ColorScale-Entry-Type"),
            /// <summary>
            ///Border Style
            /// </summary>
            BORDER_STYLE("Border-Style"),
            /// <summary>
            ///UnderLine Type
            /// </summary>
            UNDERLINE_TYPE("UnderLine-Type"),
            /// <summary>
            ///Text Position
            /// </summary>
            TEXT_POSITION("Text-Position"),
            /// <summary>
            /// Source Reference
            /// </summary>
            SOURCE_REF("Source-Reference"),
            /// <summary>
            /// Target Reference/Destination
            /// </summary>
            TARGET_REF("Target-Reference"),
            /// <summary>
            /// Sheet Name
            /// </summary>
            SHEET_NAME("Sheet-Name"),
            /// <summary>
            /// Object Title
            /// </summary>
            TITEL("Title"),
            /// <summary>
            /// Object Pattern
            /// </summary>
            PATTERN("Pattern"),
            /// <summary>
            /// Object XmlFile
            /// </summary>
            XMLFile("Xml-File"),
            /// <summary>
            /// Object Repository File
            /// </summary>
            REPO_FILE("Repository-File"),
            /// <summary>
            /// Anchor Type
            /// </summary>
            ANCHOR_TYPE("Anchor-Type"),
            /// <summary>
            /// Conditional Formatting Rule Type
            /// </summary>
            CFRULE_TYPE("Conditional-Formatting-Rule-Type"),
            /// <summary>
            /// Locale-Code
            /// </summary>
            LOCALE_CODE("Locale-Code"),
            /// <summary>
            ///Current Directory Path of object..
            /// </summary>
            CURRETN_PATH("Current-Directory"),
            /// <summary>
            ///Target Path of an object
            /// </summary>
            TARGET_PATH("Target-Path"),
            /// <summary>
            ///Represent_Column
            /// </summary>
            COLUMN("Column"),
            /// <summary>
            /// Represent_Row
            /// </summary>
            ROW("Row"),
            /// <summary>
            /// TYPE UnKnown
            /// </summary>
            UNKNOWN("Unknown"),
            ;
            private final String type;

            /**
             * A constant built with this constructor would render as null; every constant listed
             * here passes a label.
             */
            TYPE() {
                this.type = null;
            }

            TYPE(String aType) {
                this.type = aType;
            }

            @Override
            public String toString() {
                return this.type;
            }
        }
    }

    /**
     * Cause categories, public so that getCauseType can be used outside the package. toString
     * gives the readable label written into the summary.
     */
    public enum CAUSETYPE {

        ROW_LIMIT_EXCEEDED("Row-Limit-Exceeded"),
        COLUMN_LIMIT_EXCEEDED("Column-Limit-Exceeded"),
        CELLS_LIMIT_EXCEEDED("Cells-limit-Exceeded"),
        PROTECTION("Protection Found In Sheet"),
        UNKNOWN("Unknown"),
        REPOSITORY_NULL("Repository not intialized"),
        ARGUMENT_NULL("Argument null"),
        INVALID_RANGE("Invalid Range"),
        EXTERNAL_SOURCE("Source External"),
        NO_PIVOT_FIELD("All Pivot Fields are Empty"),
        FILE_CORRUPTED("File Corrupted/Misssing File"),
        NOTSUPPORTED("Not-Supported"),
        XMLPULLPARSER_EXCEPTION("XML-PULLPARSER-EXCEPTION"),;

        private final String type;

        CAUSETYPE(String aType) {
            this.type = aType;
        }

        @Override
        public String toString() {
            return this.type;
        }
    }

    /**
     * The lost feature; its toString label is placed directly after "Lost Property:" with no
     * space.
     */
    enum FEATURE {

        CTRL_PROP("Ctrl-Prop"),
        DATAVALIDATION("DataValidation"),
        CONDITIONAL_FORMATTING("Conditional-Formatting"),
        FREEZE_PANE("Freeze-Pane"),
        MERGE_CELLS("Merge-Cells"),
        DRAWING("Drawing"),
        WORKBOOK("Workbook"),
        PIVOT_CACHE_DEFINITION("Pivot-Cache-Definition"),
        PIVOT_TABLE("Pivot-Table"),
        CELL("Cell"),
        CHART("Chart"),
        IMAGE("Image"),
        FILTER("Filter"),
        DATA_BAR("Data-Bar"),
        ICON_SET("Icon-Set"),
        COMMENT("Comment"),
        PATTERN("Pattern"),
        TABLE("TABLE"),
        STYLES("Styles"),
        SHARED_STRINGS("SharedStrings"),
        THEMES("Themes"),
        COLUMN("Column"),
        HYPERLINK("HyperLink"),
        ROW("Rows"),
        CHART_LABEL_POSITION("Lable-Position"),
        CHART_AXIS_POSITION("Chart-Axis-Position"),
        CONTROLS("Controls"),
        HEADERFOTTER("Header-Footer"),
        OLEOBJECTS("Ole-Objects"),
        SHEETPROTECTION("Sheet-Protection"),
        WORKBOOKROTECTION("Workbook-Protection"),
        CELL_FORMULA("Cell-Formula"),
        NAMED_EXPRESSION("Named-Expression"),
        SHEET("Sheet"),
        ;
        private final String feature;

        FEATURE(String aFeature) {
            this.feature = aFeature;
        }

        @Override
        public String toString() {
            return this.feature;
        }
    }

}
