/*
 * Checks two ways Value.getInstance builds a value: from a ZSString whose boolean argument flags a
 * quote prefix, and from typed text parsed under a locale and formatted back.
 */
package com.adventnet.zoho.websheet.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.zoho.websheet.model.ext.ZSString;
import org.junit.Test;

/** On load, text a document stores behind a quote prefix stays text and keeps the prefix flag. */
public class ValueQuotePrefixTest {

    @Test
    public void quotedTextKeepsItsPrefixAndPlainTextHasNone() {
        // The second ZSString argument is the prefix flag, and "0123" keeps its leading zero as
        // STRING text.
        Value quoted = Value.getInstance(Cell.Type.STRING, new ZSString("0123", true));
        assertEquals("0123", quoted.getValue());
        assertEquals(Cell.Type.STRING, quoted.getType());
        assertTrue(quoted.isPrefixApos());

        Value plain = Value.getInstance(Cell.Type.STRING, new ZSString("abc", false));
        assertEquals("abc", plain.getValue());
        assertFalse(plain.isPrefixApos());
    }

    @Test
    public void aTypedPercentageShowsAsTyped() {
        // The text is parsed and formatted back under the same Locale.US, and the expected string
        // is the input itself: neither "7%" nor "29%" picks up extra digits or loses its percent
        // sign.
        assertEquals("7%", Value.getInstance("7%", java.util.Locale.US).getValueString(java.util.Locale.US));
        assertEquals("29%", Value.getInstance("29%", java.util.Locale.US).getValueString(java.util.Locale.US));
    }
}
