package com.adventnet.zoho.websheet.model.parser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Handles one element of a settings.xml document: SettingsNodeProcessorFactory maps each element
 * name to one, and SettingsParser calls it on the element's start tag. A processor made without
 * a name keeps a name whose fields are all null.
 */
abstract class SettingsProcessor
{
    final XmlName name;

    SettingsProcessor()
    {
        this(new XmlName(null, null, null));
    }

    SettingsProcessor(XmlName name)
    {
        this.name = name;
    }

    abstract void processNode(SettingsParser parser) throws IOException, XmlPullParserException;
}
