/*
 * Maps ODS element names to NodeProcessor callbacks that an ODSWorkbookParser runs while it walks
 * its pull parser. The constructor fills a MultiKeyMap, keyed by each XmlName's prefix and local
 * name, with small anonymous processors. Each processor only forwards to one process method on the
 * parser it is handed. getInstance looks up a prefix and local name pair in that map. A pair with
 * no entry gets one shared processor that skips the element and its whole subtree on the parser's
 * xpp. Two factories are built when the class initializes and are held in static fields.
 */
package com.adventnet.zoho.websheet.model.parser;

import java.io.IOException;

import org.apache.commons.collections4.map.MultiKeyMap;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.util.XmlPullUtil;

/**
 * Implementing Names is what lets the constructor use the XmlName constants such as nOfficeDoc and
 * nTextProps without qualification. None of them is declared or imported here.
 */
class NodeProcessorFactory implements Names
{

    /**
     * Shared factory created during class initialization. Every lookup through it sees the
     * registrations made by the constructor below. Because the field is static and non-final,
     * reassigning it or calling put on it affects every caller that reads it.
     */
    static NodeProcessorFactory npFactory = new NodeProcessorFactory();
    /**
     * NodeProcessorFactory1 is assigned to this type, so it must extend this class. Building it
     * runs this constructor first, so it starts from the same registrations. Anything it puts
     * afterwards replaces the entry with the same prefix and local name.
     */
    static NodeProcessorFactory npFactory1 = new NodeProcessorFactory1();
    /**
     * Raw MultiKeyMap from (prefix, local name) to NodeProcessor. Because it is raw, get returns
     * Object, hence the cast in getInstance. A second put with the same two keys replaces the
     * first value, so for a name registered several times below only the last processor is kept.
     */
    MultiKeyMap mToHandleNodes = new MultiKeyMap();
    /**
     * One skip processor per factory, built in the constructor and returned for every unregistered
     * pair instead of being created on each lookup.
     */
    private NodeProcessor skipImpl;

    /**
     * Registers one processor per element name. Lookup never looks at an element's parent, so the
     * grouping of registrations under number styles, date styles or the styles document does not
     * scope the child names. A child such as nTextProps maps to one handler wherever it appears.
     * Several factory methods build their processor with a fixed XmlName that differs from the key
     * it is stored under. For example, formNumberNode's processor carries nNumber yet is stored
     * under nYear, nFill and nBoolean. Only the key decides which processor a lookup returns.
     */
    NodeProcessorFactory()
    {
        // nOfficeDoc here and nOfficeDocStyle further down both reach processDocumentNode through
        // formDocumentNode. Each processor is built with its own name, and that name is the only
        // thing that differs between the two registrations.
        put(nOfficeDoc, formDocumentNode(nOfficeDoc));
        put(nOfficeScripts, formScriptsNode(nOfficeScripts));
        put(nFontDecls, formFontDeclsNode());
        // Same pair as the line above. The map keeps only this second instance, and it calls
        // processFontDeclsNode just as the first would.
        put(nFontDecls, formFontDeclsNode());

        // Font declarations sit under the nFontDecls entry above but are keyed on their own, so a
        // matching element anywhere reaches processFontNode.
        put(nFontDecl, formFontNode());
        put(nAutomaticStyles, formAutoStylesNode());
        put(nStyle, formStyleNode());
        // All seven style property names (column, row, table, cell, paragraph, text, graphic)
        // share formStylePropsNode and so go to processStylePropsNode. That processor is built
        // with nStyleProps, not with the key it is stored under.
        put(nTableColProps, formStylePropsNode());
        put(nTableRowProps, formStylePropsNode());
        put(nTableProps, formStylePropsNode());
        put(nTableCellProps, formStylePropsNode());
        put(nParagraphProps, formStylePropsNode());
        put(nTextProps, formStylePropsNode());
        put(nGraphicProps, formStylePropsNode());
        // From here on, number style children are registered. nNumber, nText_Number, nTextProps
        // and nMapStyle recur under each style kind below, and each repeat overwrites the earlier
        // entry with an equivalent processor. To change how one of them is handled, change every
        // registration of it, or the last one in this constructor wins.
        put(nNumberStyle, formNumberStyleNode());
        put(nNumber, formNumberNode());
        put(nEmbeddedText, formEmbeddedTextNode());
        put(nSpaceIndexs, formSpaceIndexsNode());
        put(nRepeatIndexs, formRepeatIndexNode());
        // Scientific number, fraction, fill and nText_Loext all resolve to processNumberNode.
        // Since that call takes no argument, nothing from this processor tells the parser which of
        // these elements it is on.
        put(nScientificNumber, formNumberNode());
        put(nFraction, formNumberNode());
        put(nText_Number, formNumberNode());
        put(nTextProps, formStylePropsNode());
        put(nMapStyle, formStylePropsNode());
        put(nFill, formNumberNode());
        put(nText_Loext, formNumberNode());
        // Percentage and currency styles each get their own top-level handler, but their children
        // reuse the number, style property and map handlers registered above.
        put(nPercentageStyle, formPercentageStyleNode());
        put(nNumber, formNumberNode());
        put(nTextProps, formStylePropsNode());
        put(nMapStyle, formStylePropsNode());
        put(nText_Number, formNumberNode());
        put(nCurrencyStyle, formCurrencyStyleNode());
        put(nNumber, formNumberNode());
        put(nCurrencySymbol, formNumberNode());
        put(nText_Number, formNumberNode());
        put(nTextProps, formStylePropsNode());
        put(nMapStyle, formStylePropsNode());
        // Date style parts from nQuarter through nAM_PM all go to processNumberNode. The time
        // style block below registers nHours, nMinutes, nSeconds and nAM_PM again with the same
        // handler, so those entries are replaced, not duplicated.
        put(nDateStyle, formDateStyleNode());
        put(nQuarter, formNumberNode());
        put(nWeekOfYear, formNumberNode());
        put(nDayOfWeek, formNumberNode());
        put(nEra, formNumberNode());
        put(nYear, formNumberNode());
        put(nMonth, formNumberNode());
        put(nDay, formNumberNode());
        put(nHours, formNumberNode());
        put(nMinutes, formNumberNode());
        put(nSeconds, formNumberNode());
        put(nAM_PM, formNumberNode());
        put(nText_Number, formNumberNode());
        put(nTextProps, formStylePropsNode());
        put(nMapStyle, formStylePropsNode());
        // nBoolean and nTextContent further down likewise share processNumberNode. Only their
        // parent style elements have dedicated handlers.
        put(nBooleanStyle, formBooleanStyleNode());
        put(nBoolean, formNumberNode());
        put(nText_Number, formNumberNode());
        put(nTextProps, formStylePropsNode());
        put(nMapStyle, formStylePropsNode());
        put(nTimeStyle, formTimeStyleNode());
        put(nHours, formNumberNode());
        put(nMinutes, formNumberNode());
        put(nSeconds, formNumberNode());
        put(nAM_PM, formNumberNode());
        put(nText_Number, formNumberNode());
        put(nTextProps, formStylePropsNode());
        put(nMapStyle, formStylePropsNode());
        put(nTextStyle, formTextStyleNode());
        put(nTextContent, formNumberNode());
        put(nText_Number, formNumberNode());
        put(nTextProps, formStylePropsNode());
        put(nMapStyle, formStylePropsNode());
        // formTraverseNode serves containers that have no dedicated handler here. It calls
        // traverseNode with the processor's name, in this case nBody.
        put(nBody, formTraverseNode(nBody));
        put(nSpreadSheet, formSpreadsheetNode());
        // Validation elements each have their own handler, including the help and error message
        // children. Those children are keyed only by their own names, like every other entry.
        put(NCONTENT_VALIDATIONS, formContentValidationsNode());
        put(NCONTENT_VALIDATION, formContentValidationNode());
        put(NTABLE_HELPMESSAGE, formTableHelpMessageNode());
        put(NTABLE_ERRORMESSAGE, formTableErrorMessageNode());
        // Named expressions and named ranges are looked up independently of their container, so
        // one appearing outside nNamedExpressions still reaches its handler.
        put(nNamedExpressions, formNamedExpressionsNode());
        put(nNamedRange, formNamedRangeNode());
        put(nNamedExpression, formNamedExpressionNode());
        // The database ranges container is only traversed, while each nDatabaseRange goes to
        // processFilterRangeNode. Filter, OR, AND and condition elements each have a separate
        // handler, which lets nested OR/AND groups reach the same handlers at any depth.
        put(nDatabaseRanges, formTraverseNode(nDatabaseRanges));
        put(nDatabaseRange, formFilterRangeNode());
        put(nFilter, formFilterNode());
        put(nFilterOR, formFilterORNode());
        put(nFilterAND, formFilterANDNode());
        put(nFilterCondition, formFilterConditionNode());
        // Tables go through formTableNode. Header columns, columns, column groups, header rows,
        // rows and row groups below are plain traversals, while single columns, rows, covered
        // cells and cells get their own handlers.
        put(nTable, formTableNode());
        put(nTableHeaderColumns, formTraverseNode(nTableHeaderColumns));
        put(nTableColumns, formTraverseNode(nTableColumns));
        put(nTableColumnGroup, formTraverseNode(nTableColumnGroup));
        put(nTableColumn, formTableColumnNode());
        // Shapes, office forms, form forms, buttons, form properties and script event listeners
        // are built with their names and forward them. Frames, images and charts use no-argument
        // handlers.
        put(nShapes, formShapesNode(nShapes));
        put(nDrawFrame, formDrawFrameNode());
        put(nDrawImage, formDrawImageNode());
        put(nDrawChart, formChartNode());
        put(nOfficeForms, formOfficeFormsNode(nOfficeForms));
        put(nFormForm, formFormFormNode(nFormForm));
        put(nFormButton, formFormButtonNode(nFormButton));
        put(nFormProperties, formTraverseNode(nFormProperties));
        put(nFormProperty, formFormPropertyNode(nFormProperty));
        put(nOfficeEventListeners, formTraverseNode(nOfficeEventListeners));
        put(nScriptEventListener, formScriptEventListenerNode(nScriptEventListener));
        put(nTableHeaderRows, formTraverseNode(nTableHeaderRows));
        put(nTableRows, formTraverseNode(nTableRows));
        put(nTableRowGroup, formTraverseNode(nTableRowGroup));
        put(nTableRow, formTableRowNode());
        put(nCoveredTableCell, formCoveredCellNode());
        // nAnnotation, nDate and nTextP are registered both before and after nTableCell. The
        // second set replaces the first with equivalent processors. Text paragraphs therefore go
        // to processTextNode whether they sit in a cell, in an annotation or elsewhere.
        put(nAnnotation, formAnnotateNode());
        put(nAttachment, formAttachmentNode());
        put(nDate, formDateNode());
        put(nTextP, formTextNode());
        put(nTableCell, formCellNode());
        put(nAnnotation, formAnnotateNode());
        put(nDate, formDateNode());
        put(nTextP, formTextNode());

        put(nDrawControl, formDrawControlNode());
        // Conditional format entries: the container, each format, date and plain conditions, then
        // the colour scale, icon set and data bar elements. nFormatting_entry is shared by icon
        // sets and data bars through one handler.
        put(nCondition_formats, formConditionalFormatsNode());
        put(nCondition_format, formConditionFormatNode());
        put(nDateCALC, formConditionDateNode());
        put(nCondition, formConditionNode());

        put(nColor_scale, formColorScaleNode());
        put(nColor_Scale_entry, formColorScaleEntryNode());
        put(nIcon_Set, formIconSetNode());
        put(nData_Bar, formDataBarNode());
        put(nFormatting_entry, formIconSetAndDataBarEntry());
        // Sparkline names are registered flat like the rest. The key properties therefore sends
        // any element with that prefix and local name to processSparklinePropertiesNode, whatever
        // its parent.
        put(ZSsparklines, formSparklinesNode());
        put(ZSsparklines_group, formSparklinesGroupNode());
        put(properties, formSparklineProperties());
        put(ZSsparkline, formSparklineNode());

        // Start of the styles document registrations. They fill the same map as the content
        // document above, so one factory serves both documents.
        put(nOfficeDocStyle, formDocumentNode(nOfficeDocStyle));
        put(nStyles, formStylesNode());
        put(defaultColumnWidth, formDefaultColumnWidthNode());
        // Default styles share formStyleNode with nStyle, so both end up in processStyleNode.
        put(nDefaultStyle, formStyleNode());
        // The property, currency, date and map entries from here to the data pilot block repeat
        // names registered in the content block. They replace those entries with equivalent
        // processors instead of adding styles-document-specific ones.
        put(nTableCellProps, formStylePropsNode());
        put(nParagraphProps, formStylePropsNode());
        put(nTextProps, formStylePropsNode());
        put(nGraphicProps, formStylePropsNode());
        put(nCurrencyStyle, formCurrencyStyleNode());
        put(nNumber, formNumberNode());
        put(nCurrencySymbol, formNumberNode());
        put(nText_Number, formNumberNode());
        put(nTextProps, formStylePropsNode());
        put(nMapStyle, formStylePropsNode());
        put(nDateStyle, formDateStyleNode());
        put(nQuarter, formNumberNode());
        put(nWeekOfYear, formNumberNode());
        put(nDayOfWeek, formNumberNode());
        put(nEra, formNumberNode());
        put(nYear, formNumberNode());
        put(nMonth, formNumberNode());
        put(nDay, formNumberNode());
        put(nHours, formNumberNode());
        put(nMinutes, formNumberNode());
        put(nSeconds, formNumberNode());
        put(nAM_PM, formNumberNode());
        put(nText_Number, formNumberNode());
        put(nTextProps, formStylePropsNode());
        put(nMapStyle, formStylePropsNode());

        // Data pilot containers (tables, members, subtotals) are traversed, and every other data
        // pilot element has its own handler.
        put(nDataPilotTables, formTraverseNode(nDataPilotTables));
        put(nDataPilotTable, formDataPilotTableNode());
        put(nSourceCellRange, formSourceCellRangeNode());
        put(nDataPilotField, formDataPilotFieldNode());
        put(nDataPilotFieldReference, fromDataPilotFieldReferenceNode());
        put(nDataPilotLevel, formDataPilotLevelNode());
        put(nDataPilotDisplayInfo, formDataPilotDisplayInfoNode());
        put(nDataPilotSortInfo, formDataPilotSortInfoNode());
        put(nDataPilotLayoutInfo, formDataPilotLayoutInfoNode());
        put(nDataPilotFilterInfo, formDataPilotFilterInfoNode());
        put(nDataPilotMembers, formTraverseNode(nDataPilotMembers));
        put(nDataPilotMember, formDataPilotMemberNode());
        put(nDataPilotSubtotals, formTraverseNode(nDataPilotSubtotals));
        put(nDataPilotSubtotal, formDataPilotSubtotalNode());
        // Expression elements are registered last. If any later put in a subclass uses the same
        // pair, it overrides these.
        put(expressions, formExpressionsNode());
        put(expression, formExpressionNode());
        // Fallback for unregistered nodes: skip the whole subtree
        skipImpl = new NodeProcessor()
        {
            // skipSubTree requires the parser to be on the unhandled element's start tag and
            // otherwise throws XmlPullParserException. It leaves the parser on the matching end
            // tag, so none of the element's children are dispatched.
            @Override
            public void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException
            {
                // skipSubTree counts nesting depth from 1. For <a><b/><c>x</c></a> the depth goes
                // 2 at b, 1 at its end, 2 at c, 1 at its end and 0 at a's end, where it stops.
                XmlPullUtil.skipSubTree(odpParser.xpp);
            }
        };
    }

    /**
     * Returns the processor stored for the exact prefix and local name pair, or skipImpl when
     * there is none, so an unregistered pair never yields null. Matching is on the prefix text,
     * not on a namespace URI, so the caller must pass the prefix as the XmlName constants hold it.
     * Example: a pair stored under nYear returns the processNumberNode processor, while the same
     * local name with an unregistered prefix returns skipImpl and the whole element is skipped.
     */
    NodeProcessor getInstance(String prefix, String localName)
    {
        // On a hit the map is searched twice, once for containsKey and once for get. The cast is
        // needed because the raw map returns Object.
        if (mToHandleNodes.containsKey(prefix, localName))
        {
            return (NodeProcessor) mToHandleNodes.get(prefix, localName);
        }
        return skipImpl;
    }

    /**
     * Keys on the XmlName's prefix and lName fields, so two XmlNames with equal fields collide and
     * the later put wins. It is package-private, so code in this package, such as a subclass
     * constructor, can add or replace handlers after this constructor has run.
     */
    void put(XmlName name, NodeProcessor impl)
    {
        mToHandleNodes.put(name.prefix, name.lName, impl);
    }

    /**
     * Used for every container that only needs its children visited. It is built with the XmlName
     * it is registered under, and that name goes to traverseNode.
     */
    private NodeProcessor formTraverseNode(XmlName xName)
    {
        return new NodeProcessor(xName)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.traverseNode(name);
            }
        };

    }

    /**
     * Registered for both nOfficeDoc and nOfficeDocStyle. Forwarding name is what separates the
     * two roots when they reach processDocumentNode.
     */
    private NodeProcessor formDocumentNode(XmlName xName)
    {
        return new NodeProcessor(xName)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processDocumentNode(name);
            }
        };

    }

    /**
     * Registered only for nOfficeScripts. Like the other name-taking factories, it forwards name
     * to the parser.
     */
    private NodeProcessor formScriptsNode(XmlName xName)
    {
        return new NodeProcessor(xName)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processScriptsNode(name);
            }
        };

    }

    /**
     * Registered for nShapes. It forwards the processor's name to processShapesNode.
     */
    private NodeProcessor formShapesNode(XmlName xName)
    {
        return new NodeProcessor(xName)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processShapesNode(name);
            }
        };

    }

    /**
     * Registered for nOfficeForms. The form, button, property and event listener factories below
     * follow the same forwarding pattern.
     */
    private NodeProcessor formOfficeFormsNode(XmlName xName)
    {
        return new NodeProcessor(xName)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processFormsNode(name);
            }
        };

    }

    private NodeProcessor formFormFormNode(XmlName xName)
    {
        return new NodeProcessor(xName)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processFormFormNode(name);
            }
        };

    }

    private NodeProcessor formFormButtonNode(XmlName xName)
    {
        return new NodeProcessor(xName)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processFormButtonNode(name);
            }
        };

    }

    /**
     * This override declares only IOException and XmlPullParserException, so
     * processFormPropertyNode may throw no other checked exception without breaking compilation
     * here.
     */
    private NodeProcessor formFormPropertyNode(XmlName xName)
    {
        return new NodeProcessor(xName)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException
            {
                odpParser.processFormPropertyNode(name);
            }
        };

    }

    /**
     * Declares the same narrow throws clause as formFormPropertyNode, which places the same limit
     * on processScriptEventListenerNode.
     */
    private NodeProcessor formScriptEventListenerNode(XmlName xName)
    {
        return new NodeProcessor(xName)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException
            {
                odpParser.processScriptEventListenerNode(name);
            }
        };

    }

    /**
     * Shared by most number and date/time style parts: nNumber, nYear, nHours, nText_Number,
     * nFill, nBoolean, nTextContent and more. The processor is always built with nNumber, and
     * processNumberNode is called with no argument. Each call makes a new instance, so each
     * registration holds its own equivalent object.
     */
    private NodeProcessor formNumberNode()
    {
        return new NodeProcessor(nNumber)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processNumberNode();
            }
        };

    }

    private NodeProcessor formEmbeddedTextNode()
    {
        return new NodeProcessor(nEmbeddedText)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processEmbeddedTextNode();
            }
        };

    }

    private NodeProcessor formSpaceIndexsNode()
    {
        return new NodeProcessor(nSpaceIndexs)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processSpaceIndexsNode();
            }
        };
    }

    private NodeProcessor formRepeatIndexNode()
    {
        return new NodeProcessor(nRepeatIndexs)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processRepeatIndexNode();
            }
        };

    }

    /**
     * One factory per style kind: number, percentage, date, currency, boolean, time and text. Each
     * builds its processor with the style's own XmlName and calls a matching no-argument parser
     * method.
     */
    private NodeProcessor formNumberStyleNode()
    {
        return new NodeProcessor(nNumberStyle)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processNumberStyleNode();
            }
        };

    }

    private NodeProcessor formPercentageStyleNode()
    {
        return new NodeProcessor(nPercentageStyle)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processPercentageStyleNode();
            }
        };

    }

    private NodeProcessor formDateStyleNode()
    {
        return new NodeProcessor(nDateStyle)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processDateStyleNode();
            }
        };

    }

    private NodeProcessor formCurrencyStyleNode()
    {
        return new NodeProcessor(nCurrencyStyle)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processCurrencyStyleNode();
            }
        };

    }

    private NodeProcessor formBooleanStyleNode()
    {
        return new NodeProcessor(nBooleanStyle)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processBooleanStyleNode();
            }
        };

    }

    private NodeProcessor formTimeStyleNode()
    {
        return new NodeProcessor(nTimeStyle)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {

                odpParser.processTimeStyleNode();
            }
        };

    }

    private NodeProcessor formTextStyleNode()
    {
        return new NodeProcessor(nTextStyle)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processTextStyleNode();
            }
        };

    }

    /**
     * Registered twice in the constructor, and the second instance replaces the first.
     */
    private NodeProcessor formAnnotateNode()
    {
        return new NodeProcessor(nAnnotation)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processAnnotateNode();
            }
        };

    }

    /**
     * Declares no plain Exception, so processAttachmentNode must throw only IOException or
     * XmlPullParserException as checked exceptions.
     */
    private NodeProcessor formAttachmentNode()
    {
        return new NodeProcessor(nAttachment)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException
            {
                odpParser.processAttachmentNode();
            }
        };
    }

    /**
     * Like the annotation and text paragraph entries, nDate is registered twice, and the last
     * instance is kept.
     */
    private NodeProcessor formDateNode()
    {
        return new NodeProcessor(nDate)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processDateNode();
            }

        };

    }

    private NodeProcessor formStylesNode()
    {
        return new NodeProcessor(nStyle)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processStylesNode();
            }
        };
    }

    /**
     * Registered twice for nFontDecls in the constructor. Both calls produce processors that call
     * processFontDeclsNode.
     */
    private NodeProcessor formFontDeclsNode()
    {
        return new NodeProcessor(nFontDecls)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processFontDeclsNode();
            }
        };
    }

    private NodeProcessor formAutoStylesNode()
    {
        return new NodeProcessor(nAutomaticStyles)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processAutoStylesNode();
            }
        };
    }

    private NodeProcessor formFontNode()
    {
        return new NodeProcessor(nFontDecl)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processFontNode();
            }
        };
    }

    /**
     * The single handler for nTextP, which has no parent context, so any text paragraph the parser
     * dispatches reaches processTextNode.
     */
    private NodeProcessor formTextNode()
    {
        return new NodeProcessor(nTextP)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processTextNode();
            }

        };

    }

    /**
     * Regular cells go to processCellNode. Covered cells have a separate factory and parser method
     * below.
     */
    private NodeProcessor formCellNode()
    {
        return new NodeProcessor(nTableCell)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processCellNode();
            }
        };

    }

    private NodeProcessor formDrawControlNode()
    {
        return new NodeProcessor(nDrawControl)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processDrawControlNode();
            }
        };

    }

    private NodeProcessor formCoveredCellNode()
    {
        return new NodeProcessor(nCoveredTableCell)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processCoveredCellNode();
            }
        };

    }

    /**
     * Rows reach processTableRowNode directly, while their row-group and rows containers are only
     * traversed.
     */
    private NodeProcessor formTableRowNode()
    {
        return new NodeProcessor(nTableRow)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processTableRowNode();
            }

        };

    }

    private NodeProcessor formTableColumnNode()
    {
        return new NodeProcessor(nTableColumn)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processTableColumnNode();
            }

        };

    }

    /**
     * The conditional format factories below each bind one element name to one parser method. None
     * of them takes a name argument.
     */
    private NodeProcessor formConditionalFormatsNode()
    {
        return new NodeProcessor(nCondition_formats)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processConditionalFormatsNode();
            }

        };

    }

    private NodeProcessor formConditionFormatNode()
    {
        return new NodeProcessor(nCondition_format)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processConditionFormatNode();
            }

        };

    }

    private NodeProcessor formConditionNode()
    {
        return new NodeProcessor(nCondition)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processConditionNode();
            }

        };

    }

    private NodeProcessor formConditionDateNode()
    {
        return new NodeProcessor(nDateCALC)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processConditionDateNode();
            }

        };

    }

    /**
     * The sparkline factories are keyed by the ZS-prefixed constants and the key properties. Each
     * forwards to its own no-argument parser method.
     */
    private NodeProcessor formSparklineNode()
    {
        return new NodeProcessor(ZSsparkline)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processSparklineNode();
            }

        };

    }

    private NodeProcessor formSparklinesGroupNode()
    {
        return new NodeProcessor(ZSsparklines_group)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processSparklinesGroupNode();
            }

        };

    }

    private NodeProcessor formSparklineProperties()
    {
        return new NodeProcessor(properties)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processSparklinePropertiesNode();
            }

        };

    }

    private NodeProcessor formSparklinesNode()
    {
        return new NodeProcessor(ZSsparklines)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processSparklinesNode();
            }

        };

    }

    private NodeProcessor formColorScaleNode()
    {
        return new NodeProcessor(nColor_scale)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processColorScaleNode();
            }

        };

    }

    private NodeProcessor formColorScaleEntryNode()
    {
        return new NodeProcessor(nColor_Scale_entry)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processColorScaleEntryNode();
            }

        };

    }

    private NodeProcessor formIconSetNode()
    {
        return new NodeProcessor(nIcon_Set)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processIconSetNode();
            }

        };

    }

    private NodeProcessor formDataBarNode()
    {
        return new NodeProcessor(nData_Bar)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processDataBarNode();
            }

        };

    }

    private NodeProcessor formIconSetAndDataBarEntry()
    {
        return new NodeProcessor(nFormatting_entry)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processIconSetAndDataBarEntryNode();
            }

        };

    }

    /**
     * The validation factories mirror the registrations: one processor per element, built with its
     * own constant.
     */
    private NodeProcessor formContentValidationsNode()
    {
        return new NodeProcessor(NCONTENT_VALIDATIONS)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processContentValidationsNode();
            }

        };

    }

    private NodeProcessor formContentValidationNode()
    {
        return new NodeProcessor(NCONTENT_VALIDATION)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processContentValidationNode();
            }

        };

    }

    private NodeProcessor formTableHelpMessageNode()
    {
        return new NodeProcessor(NTABLE_HELPMESSAGE)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processTableHelpMessageNode();
            }

        };

    }

    private NodeProcessor formTableErrorMessageNode()
    {
        return new NodeProcessor(NTABLE_ERRORMESSAGE)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processTableErrorMessageNode();
            }

        };

    }

    /**
     * This processor calls processNamedExprssionsNode exactly as spelled there; renaming either
     * side needs both changed together.
     */
    private NodeProcessor formNamedExpressionsNode()
    {
        return new NodeProcessor(nNamedExpressions)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processNamedExprssionsNode();
            }

        };

    }

    private NodeProcessor formNamedExpressionNode()
    {
        return new NodeProcessor(nNamedExpression)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processNamedExpressionNode();
            }

        };

    }

    private NodeProcessor formNamedRangeNode()
    {
        return new NodeProcessor(nNamedRange)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processNamedRangeNode();
            }

        };

    }

    /**
     * Built with nDatabaseRange and registered under the same name, but it calls
     * processFilterRangeNode.
     */
    private NodeProcessor formFilterRangeNode()
    {
        return new NodeProcessor(nDatabaseRange)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processFilterRangeNode();
            }

        };

    }

    private NodeProcessor formFilterNode()
    {
        return new NodeProcessor(nFilter)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processFilterNode();
            }

        };

    }

    private NodeProcessor formFilterORNode()
    {
        return new NodeProcessor(nFilterOR)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processFilterORNode();
            }

        };

    }

    private NodeProcessor formFilterANDNode()
    {
        return new NodeProcessor(nFilterAND)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processFilterANDNode();
            }

        };

    }

    private NodeProcessor formFilterConditionNode()
    {
        return new NodeProcessor(nFilterCondition)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processFilterConditionNode();
            }

        };

    }

    private NodeProcessor formSpreadsheetNode()
    {
        return new NodeProcessor(nSpreadSheet)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processSpreadSheetNode();
            }

        };

    }

    /**
     * The literal true is the only argument this factory ever passes to processTableNode.
     */
    private NodeProcessor formTableNode()
    {
        return new NodeProcessor(nTable)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processTableNode(true);
            }

        };

    }

    /**
     * Serves all seven property element names plus every nTextProps and nMapStyle entry. It is
     * built with nStyleProps, so this processor gives processStylePropsNode no hint of which
     * element it is handling.
     */
    private NodeProcessor formStylePropsNode()
    {
        return new NodeProcessor(nStyleProps)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processStylePropsNode();
            }

        };

    }

    /**
     * Used for both nStyle and nDefaultStyle, so plain and default styles share processStyleNode.
     */
    private NodeProcessor formStyleNode()
    {
        return new NodeProcessor(nStyle)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processStyleNode();
            }

        };

    }

    private NodeProcessor formDefaultColumnWidthNode()
    {
        return new NodeProcessor(defaultColumnWidth)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processDefaultColumnWidthNode();
            }

        };

    }

    /**
     * The data pilot factories each build one processor with their element's constant. The
     * traversed containers above hold their members and subtotals.
     */
    private NodeProcessor formDataPilotTableNode()
    {
        return new NodeProcessor(nDataPilotTable)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processDataPilotTableNode();
            }

        };

    }

    private NodeProcessor formSourceCellRangeNode()
    {
        return new NodeProcessor(nSourceCellRange)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processSourceCellRangeNode();
            }

        };

    }

    private NodeProcessor formDataPilotFieldNode()
    {
        return new NodeProcessor(nDataPilotField)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processDataPilotFieldNode();
            }

        };

    }

    /**
     * Registered under nDataPilotFieldReference in the constructor, and it forwards to
     * processDataPilotFieldReferenceNode.
     */
    private NodeProcessor fromDataPilotFieldReferenceNode()
    {
        return new NodeProcessor(nDataPilotFieldReference)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processDataPilotFieldReferenceNode();
            }

        };

    }

    private NodeProcessor formDataPilotLevelNode()
    {
        return new NodeProcessor(nDataPilotLevel)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processDataPilotLevelNode();
            }

        };

    }

    private NodeProcessor formDataPilotDisplayInfoNode()
    {
        return new NodeProcessor(nDataPilotDisplayInfo)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processDataPilotDisplayInfoNode();
            }

        };

    }

    private NodeProcessor formDataPilotSortInfoNode()
    {
        return new NodeProcessor(nDataPilotSortInfo)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processDataPilotSortInfoNode();
            }

        };

    }

    private NodeProcessor formDataPilotLayoutInfoNode()
    {
        return new NodeProcessor(nDataPilotLayoutInfo)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processDataPilotLayoutInfoNode();
            }

        };

    }

    private NodeProcessor formDataPilotFilterInfoNode()
    {
        return new NodeProcessor(nDataPilotFilterInfo)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processDataPilotFilterInfoNode();
            }

        };

    }

    private NodeProcessor formDataPilotMemberNode()
    {
        return new NodeProcessor(nDataPilotMember)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processDataPilotMemberNode();
            }

        };

    }

    private NodeProcessor formDataPilotSubtotalNode()
    {
        return new NodeProcessor(nDataPilotSubtotal)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processDataPilotSubtotalNode();
            }

        };

    }

    /**
     * Frames, images and charts each get their own no-argument handler, while their nShapes
     * container uses a name-forwarding one.
     */
    private NodeProcessor formDrawFrameNode()
    {
        return new NodeProcessor(nDrawFrame)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processFrameNode();
            }

        };

    }

    private NodeProcessor formDrawImageNode()
    {
        return new NodeProcessor(nDrawImage)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processImageNode();
            }

        };

    }

    private NodeProcessor formChartNode()
    {
        return new NodeProcessor(nDrawChart)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processChartNode();
            }

        };

    }

    private NodeProcessor formSvgTitleNode()
    {
        return new NodeProcessor(nSvgTitle)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processSvgTitleNode();
            }

        };

    }

    private NodeProcessor formSvgDescNode()
    {
        return new NodeProcessor(nSvgDesc)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processSvgDescNode();
            }

        };

    }

    /**
     * Registered for expressions. The key and the processor's own name are the same constant here.
     */
    private NodeProcessor formExpressionsNode()
    {
        return new NodeProcessor(expressions)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processExpressionsNode();
            }

        };

    }

    /**
     * Registered for expression as the constructor's last put, so nothing in this class overrides
     * it afterwards.
     */
    private NodeProcessor formExpressionNode()
    {
        return new NodeProcessor(expression)
        {
            @Override
            void processNode(ODSWorkbookParser odpParser) throws IOException, XmlPullParserException, Exception
            {
                odpParser.processExpressionNode();
            }

        };

    }

}
