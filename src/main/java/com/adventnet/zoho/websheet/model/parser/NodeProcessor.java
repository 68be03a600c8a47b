package com.adventnet.zoho.websheet.model.parser;

/**
 * Handles one element of an ODS document: NodeProcessorFactory maps each element name to one,
 * and the parser calls it with the pull parser on the element's start tag. A processor made for
 * a name keeps it, for handlers that are told which element they serve.
 */
abstract class NodeProcessor
{
    final XmlName name;

    NodeProcessor()
    {
        this(null);
    }

    NodeProcessor(XmlName name)
    {
        this.name = name;
    }

    abstract void processNode(ODSWorkbookParser odpParser) throws Exception;
}
