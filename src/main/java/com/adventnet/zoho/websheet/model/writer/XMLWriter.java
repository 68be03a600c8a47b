/*
 * Builds XML tag strings and writes them through an encoding character stream, indented by
 * nesting. Static helpers escape text and assemble start, end and whole tags from parallel arrays
 * of attribute names and values; the instance methods take such ready strings and only manage
 * layout. Call order drives the indentation: writeStartTagOpen raises the indent after its tag,
 * writeEndTag lowers it before its tag, and writeStartTagClose leaves it alone, so children sit
 * one tabWidth deeper than their parent. A tag is indented only when it follows a newline written
 * by writeNl.
 */
package com.adventnet.zoho.websheet.model.writer;

import com.adventnet.zoho.websheet.model.parser.XmlName;

import java.io.FilterWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

public class XMLWriter extends FilterWriter {

    /**
     * ISO_LATIN and ISO_8859_1 name the same charset, as do STANDARD and UTF_8; the one-argument
     * constructor uses UTF-8.
     */
    public static String ENCODING_ISO_8859_1 = "ISO-8859-1";
    public static String ENCODING_ISO_LATIN = "ISO-8859-1";
    public static String ENCODING_STANDARD = "UTF-8";
    public static String ENCODING_UTF_16 = "UTF-16";
    public static String ENCODING_UTF_8 = "UTF-8";
    /**
     * indent counts spaces and moves by tabWidth per level, while depth counts levels; changing
     * tabWidth affects only later level changes.
     */
    protected int tabWidth = 4, depth = 0, indent = 0;
    /**
     * Set by writeNl and cleared once a tag, prolog or comment is written, so only the first item
     * on a line gets the indent.
     */
    private boolean needsIndent = false;
    /**
     * The cache holds indent spaces and is rebuilt lazily after a level change; it starts valid
     * because indent starts at 0 and the cache is empty.
     */
    private boolean indentStringCacheValid = true;
    private String indentStringCache = "";
    protected boolean nlAfterStartTag = true;
    
    protected String encodingName;
    protected OutputStream os;

    protected boolean nlAfterEndTag = true;

    /**
     * Characters go through the encoder for encodingName, the declaration included.
     */
    public XMLWriter(OutputStream os, String encodingName) throws UnsupportedEncodingException {
        super(new OutputStreamWriter(os, encodingName));
        this.encodingName = encodingName;
        this.os = os;
    }

    public XMLWriter(OutputStream os) throws UnsupportedEncodingException {
        this(os, ENCODING_STANDARD);

    }

    public String getEncodingName() {
        return encodingName;
    }

    /**
     * The declaration goes through the writer, so it uses the same encoding as the rest. For
     * UTF-8 this writes <?xml version="1.0" encoding="UTF-8"?>.
     */
    public void writeXMLDeclaration() throws IOException {
        String encoding = getEncodingName();
        String writeString = "<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>\n";

        write(writeString);
    }

    /**
     * Escapes the five XML specials and keeps tab, CR and LF. For example, "a<b&c" becomes
     * "a&lt;b&amp;c". Null input returns null.
     */
    public static final String xmlEncode(String value) {
        if (value == null) {
            return null;
        }
        // Sized at twice the input length to leave room for entity expansion without early
        // regrowth.
        StringBuilder xml = new StringBuilder((int) (value.length() * 2.0));
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '<':
                    xml.append("&lt;");
                    break;
                case '>':
                    xml.append("&gt;");
                    break;
                case '\'':
                    xml.append("&apos;");
                    break;
                case '"':
                    xml.append("&quot;");
                    break;
                case '&':
                    xml.append("&amp;");
                    break;
                case '\n':
                case '\r':
                case '\t':
                    xml.append(c);
                    break;
                default:
                    // other control characters are dropped
                    if (c <= 31) {
                        break;
                    } else {
                        xml.append(c);
                        break;
                    }
            }
        }
        return xml.toString();
    }


    /**
     * Attributes are written only when there is at least one name and no more names than values;
     * otherwise the tag gets none. Within that, a null value skips its attribute, so names
     * {"a","b"} with values {"1",null} on tag t give <t a="1">. Values are escaped, names are not.
     */
    private final static String createStartTag(String tagname, String[] attributes, String[] attributesvalues, boolean close) {
        StringBuilder tag = new StringBuilder((attributes.length + 1) * 15);
        tag.append('<').append(tagname);
        if ((attributes.length == 0) || (attributes.length > attributesvalues.length)) {
        } else {
            for (int i = 0; i < attributes.length; i += 1) {
                String attrname = attributes[i];
                String attrvalue = attributesvalues[i];
                if (attrvalue != null) {
                    String encvalue = xmlEncode(attrvalue);
                    tag.append(' ').append(attrname).append("=\"").append(encvalue).append('"');
                }
            }
        }

        if (close) {
            tag.append("/>");
        } else {
            tag.append('>');
        }
        return tag.toString();

    }

    /**
     * Yields the form ending in '>' for an element that will have children, e.g. <Person>.
     */
    public final static String createStartTagOpen(String tagname, String[] attributes, String[] attributesvalues, boolean close) {

        return createStartTag(tagname, attributes, attributesvalues, false);
    }

    /**
     * Yields the self-closing form ending in '/>'.
     */
    public final static String createStartTagClose(String tagname, String[] attributes, String[] attributesvalues, boolean close) {
        return createStartTag(tagname, attributes, attributesvalues, true);
    }

    public final static String createEndTag(String tagname) {
        return "</" + tagname + ">";
    }

    /**
     * A null or empty value yields a self-closing tag. For example, a value of "x&y" on tag p
     * gives <p>x&amp;y</p>.
     */
    public final static String createTag(String tagname, String[] attributes, String[] attvalues, String value) {
        StringBuilder returntag = new StringBuilder();
        boolean single = (value == null || "".equals(value)) ? true : false;
        returntag.append(createStartTag(tagname, attributes, attvalues, single));
        if (!single) {
            value = xmlEncode(value);
            returntag.append(value).append(createEndTag(tagname));
        }
        return returntag.toString();

    }

    /**
     * A non-empty prefix is joined with a colon, so prefix style and local name name give
     * style:name; attvalues lines up by index with xmlAtts.
     */
    public final static String createTag(XmlName tagname, XmlName[] xmlAtts, String[] attvalues, String value) {
        String xmltagname = ((tagname.prefix != null && !"".equals(tagname.prefix)) ? tagname.prefix + ':' : "") + tagname.lName;

        String[] attributes = new String[xmlAtts.length];
        for (int i = 0; i < xmlAtts.length; i++) {
            XmlName name = xmlAtts[i];
            String attname = ((name.prefix != null && !"".equals(name.prefix)) ? name.prefix + ':' : "") + name.lName;
            attributes[i] = attname;
        }

        return createTag(xmltagname, attributes, attvalues, value);

    }

    /**
     * Clearing needsIndent keeps the prolog at the left margin, and the newline after it makes the
     * next tag indented.
     */
    public void writeProlog(String s) throws IOException {
        needsIndent = false;
        write(s);
        writeNl();
    }

    public void writeNl() throws IOException {
        needsIndent = true;
        write('\n');
    }

    /**
     * No newline follows, so whatever comes next continues on the same line without indent.
     */
    public void writeComment(String s) throws IOException {
        needsIndent = false;
        write("<!-- ");
        write(s);
        write(" -->");
    }

    /**
     * The indent rises only after the tag and its newline, so this tag stays at the parent level
     * and only its children move in.
     */
    public void writeStartTagOpen(String s) throws IOException {
        writeTag(s);
        if (nlAfterStartTag) {
            writeNl();
        }
        depthPlus();
    }

    public void writeStartTagClose(String s) throws IOException {
        writeTag(s);
        if (nlAfterStartTag) {
            writeNl();
        }
    }

    /**
     * Lowering first puts the end tag back at the level of its matching open tag.
     */
    public void writeEndTag(String s) throws IOException {
        depthMinus();
        writeTag(s);
        if (nlAfterEndTag) {
            writeNl();
        }
    }

    /**
     * Callers add the newline when their flag is set, which makes the next tag indented.
     */
    private void writeTag(String s) throws IOException {
        writeIndent();
        needsIndent = false;
        write(s);
    }

    public void setNlAfterStartTag(boolean b) {
        nlAfterStartTag = b;
    }

    public void setNlAfterEndTag(boolean b) {
        nlAfterEndTag = b;
    }

    public void setTabWidth(int i) {
        tabWidth = i;
    }

    /**
     * Skips when the line already has content or the level is 0.
     */
    private void writeIndent() throws IOException {
        if (!needsIndent) {
            return;
        }
        if (indent == 0) {
            return;
        }
        if (!indentStringCacheValid) {
            StringBuffer sb = new StringBuffer(indent);
            for (int i = 0; i < indent; i += 1) {
                sb.append(' ');
            }
            indentStringCache = sb.toString();
            indentStringCacheValid = true;
        }
        write(indentStringCache);
    }

    private void depthPlus() {
        indent += tabWidth;
        depth += 1;
        indentStringCacheValid = false;
    }

    /**
     * Clamping at 0 keeps the StringBuffer capacity in writeIndent from going negative when end
     * tags outnumber open tags.
     */
    private void depthMinus() {
        indent -= tabWidth;
        if (indent < 0) {
            indent = 0;
        }
        depth -= 1;
        indentStringCacheValid = false;
    }

    /**
     * Demo writing to standard output: with tabWidth 4, the two DOB tags and the inner Person
     * start 4 spaces in, the inner end tag prints at 4 and the outer one at 0.
     */
    public static void main(String arg[]) throws Exception {
        XMLWriter x = new XMLWriter(System.out);

        x.writeXMLDeclaration();

        x.writeStartTagOpen("<Person name=\"sample\"> ");
        x.writeStartTagClose("<DOB date=\"9\"/>");
        x.writeStartTagClose("<DOB date=\"9\"/>");
        x.writeStartTagOpen("<Person name=\"sample111\"> ");

        x.writeEndTag("</Person>");

        x.writeEndTag("</Person>");

        x.flush();

        String[] attribname = new String[2];
        String[] attribvalue = new String[2];

        attribname[0] = "style:name";
        attribname[1] = "age";

        attribvalue[0] = "sample";
        attribvalue[1] = null;

        // age has a null value and is skipped, so s is <Person style:name="sample">.
        String s = x.createStartTagOpen("Person", attribname, attribvalue, false);
        String c = x.createEndTag("Person");
        x.writeStartTagOpen(s);

        x.writeEndTag(c);

        x.flush();
    }
}
