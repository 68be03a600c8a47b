package com.adventnet.zoho.websheet.model.parser;

/**
 * The dispatch table of the namespace-unaware parser (ODSWorkbookParser1): that parser reports
 * no prefix and the qualified name ("table:table-cell") as the element name, so the name is split
 * at its colon before the lookup.
 */
class NodeProcessorFactory1 extends NodeProcessorFactory
{
    @Override
    NodeProcessor getInstance(String prefix, String localName)
    {
        int colon = localName == null ? -1 : localName.indexOf(':');
        if ((prefix == null || prefix.isEmpty()) && colon > 0)
        {
            return super.getInstance(localName.substring(0, colon), localName.substring(colon + 1));
        }
        return super.getInstance(prefix, localName);
    }
}
