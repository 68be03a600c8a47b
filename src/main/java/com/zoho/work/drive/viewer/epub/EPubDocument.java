/*
 * Reads the structure of an unpacked EPUB directory into memory. parseXml finds the package
 * document through META-INF/container.xml and reads its title, its manifest of item ids and hrefs,
 * and its spine order. It keeps the spine as two parallel lists of ids and hrefs. The other
 * methods look chapters up by index, id or href in those lists and move a shared current index.
 * parseXml has to succeed before the current-chapter methods are used, because it resets all state
 * and only success sets the current index to 0.
 */
package com.zoho.work.drive.viewer.epub;

import com.zoho.work.drive.utils.PrintLogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class EPubDocument {

    /**
     * The dc:title text of the package document, or an empty string.
     */
    public String title = "";

    /**
     * Directory of the package document relative to the book root, e.g. "OEBPS" for
     * "OEBPS/content.opf"; empty when the package document sits at the root.
     */
    private String m_contentPath = "";
    /**
     * Manifest href of the item named by the spine's toc attribute, stored as written.
     */
    private String m_tocFile = "";
    /**
     * m_idList and m_chaps are parallel and in spine order: entry i of each describes the same
     * spine item, by manifest id and by href.
     */
    private ArrayList m_idList = null;
    private ArrayList<String> m_chaps = null;
    /**
     * Stays -1 until a successful parseXml sets it to 0.
     */
    private int m_curIndex = -1;
    /**
     * Set to a reason on each failure path of parseXml.
     */
    private String errorMessage = "";

    public EPubDocument() {
        m_idList = new ArrayList();
        m_chaps = new ArrayList<String>();
    }

    /* Clean up */

    @Override
    protected void finalize() throws Throwable {
        m_chaps.clear();
        m_idList.clear();
        super.finalize();
    }

    public final String getContentPath() {
        return m_contentPath;
    }

    public final String getTocFileName() {
        return m_tocFile;
    }

    /**
     * An index at or past the chapter count gives an empty string instead of an exception.
     */
    public final String getChapter(int index) {
        if ( index < m_chaps.size() ) {
            return m_chaps.get(index);
        } else {
            return "";
        }
    }

    /**
     * Exact, case-sensitive id match, and the first match also becomes the current chapter. An
     * unknown id returns an empty string and leaves the index unchanged.
     */
    public final String getChapter(String id) {
        for(int i = 0; i < m_idList.size(); i++ ) {
            if ( ((String) m_idList.get(i)).compareTo(id) == 0 ) {
                m_curIndex = i;
                return m_chaps.get(i);
            }
        }
        return "";
    }

    public void setCurChapter(int index) {
        // Only the upper bound is checked; m_idList always has the same size as m_chaps.
        if ( index < m_idList.size() )
            m_curIndex = index;
    }

    /**
     * An unknown id leaves the current index unchanged.
     */
    public void setCurChapter(String id) {
        for(int i = 0; i < m_idList.size(); i++ ) {
            if ( ((String) m_idList.get(i)).compareTo(id) == 0 ) {
                m_curIndex = i;
                return;
            }
        }
    }

    /**
     * Matches hrefs ignoring case, so "Text/Ch1.xhtml" matches "text/ch1.xhtml", and reports
     * whether a match was found.
     */
    public boolean setCurrentSrc(String src) {

        for (int i = 0; i < m_chaps.size(); i++ ) {
            if ( m_chaps.get(i).compareToIgnoreCase(src) == 0) {
                m_curIndex = i;
                return true;
            }
        }
        return false;
    }

    public final int getChapters() {
        return m_chaps.size();
    }

    /**
     * Needs a current index inside the list. That holds only after a successful parse that found
     * at least one chapter; otherwise ArrayList.get throws.
     */
    public final String getCurChapter() {
        return m_chaps.get(m_curIndex);
    }

    public final int getCurrentIndex() {
        return m_curIndex;
    }

    /**
     * Returns true when both XML files parse, and false with errorMessage set otherwise. spineroot
     * is the directory the book was unpacked into, and both the container path and the package
     * path are resolved against it.
     */
    public boolean parseXml(File spineroot) {

        String container = "META-INF/container.xml";
        String xmlPath; /* path of content.opf */
        File contentFile;
        File containerFile;
        DocumentBuilderFactory factory;
        DocumentBuilder builder;
        Document xmlDoc;
        Element node;
        Element rootElem;
        String entry;
        NodeList nodes;
        NodeList children;
        Element child;
        NodeList childnodes;
        NodeList childElem;
        int i;
        int j;
        int k;
        // Manifest ids and hrefs, parallel by index, used only during this parse to resolve the
        // toc and the spine references.
        ArrayList id = new ArrayList();
        ArrayList href = new ArrayList();

        // All state is reset first, so a failed parse leaves no data from an earlier book.
        m_chaps.clear();
        m_idList.clear();
        m_curIndex = -1;
        title = "";
        m_contentPath = "";
        m_tocFile = "";
        errorMessage = "";
        containerFile = new File(spineroot, container);
        if (containerFile.exists()) {
            PrintLogUtils.getInstance().printLog(1,getClass().getCanonicalName(),"-----EPubDocument parseXml inside file True----");

            try {
                factory = DocumentBuilderFactory.newInstance();
                // Do not resolve external entities from book files
                try {
                    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (ParserConfigurationException e) {
                    // Feature not supported by this parser
                }
                builder = factory.newDocumentBuilder();
                try {
                    // Only direct children of the root element are examined: rootfiles, then each
                    // rootfile inside it.
                    xmlDoc = builder.parse(containerFile);
                    children = xmlDoc.getDocumentElement().getChildNodes();
                    xmlPath = null;
                    for (i = 0; i < children.getLength(); i++) {
                        if (children.item(i).getNodeType() != Node.ELEMENT_NODE) {
                            continue;
                        }
                        node = (Element) children.item(i);
                        if (node.getTagName().compareTo("rootfiles") == 0) {
                            childnodes = node.getChildNodes();
                            for (j = 0; j < childnodes.getLength(); j++) {
                                if (childnodes.item(j).getNodeType() != Node.ELEMENT_NODE) {
                                    continue;
                                }
                                rootElem = (Element) childnodes.item(j);
                                if (rootElem.getTagName().compareTo("rootfile") == 0) {
                                    // With several rootfile elements, the last one sets both the
                                    // package path and m_contentPath.
                                    xmlPath = rootElem.getAttribute("full-path");
                                    File f = new File(xmlPath);
                                    // getParent returns null for a bare name like "content.opf",
                                    // which becomes the empty string below.
                                    entry = f.getParent();
                                    m_contentPath = entry;
                                    if (m_contentPath == null) {
                                        m_contentPath = "";

                                    }
                                }
                            }
                        }
                    }
                    if (xmlPath == null) {
                        errorMessage = "Path of content.opf is not specified!";
                        return false;
                    }
                    // The package path from the container is resolved against the book root, not
                    // against META-INF.
                    contentFile = new File(spineroot, xmlPath);
                    if (contentFile.exists()) {
                        try {
                            xmlDoc = builder.parse(contentFile);
                            children = xmlDoc.getDocumentElement().getChildNodes();
                            for (i = 0; i < children.getLength(); i++) {
                                if (children.item(i).getNodeType() != Node.ELEMENT_NODE) {
                                    continue;
                                }
                                node = (Element) children.item(i);
                                if (node.getTagName().compareTo("metadata") == 0) {
                                    childnodes = node.getChildNodes();
                                    for (j = 0; j < childnodes.getLength(); j++) {
                                        if (childnodes.item(j).getNodeType() != Node.ELEMENT_NODE) {
                                            continue;
                                        }
                                        child = (Element) childnodes.item(j);
                                        // The factory is not namespace-aware by default, so a tag
                                        // name includes its prefix as written and only the literal
                                        // "dc:title" matches.
                                        if (child.getTagName().compareTo("dc:title") == 0) {
                                            if (child.hasChildNodes()) {
                                                // Only the first child node is read; if that child
                                                // is an element, getNodeValue gives null and the
                                                // title becomes empty.
                                                title = child.getChildNodes().item(0).getNodeValue();
                                                if (title == null) {
                                                    title = "";
                                                }

                                            }
                                        }
                                    }
                                } else if (node.getNodeName().compareTo("manifest") == 0) {
                                    childElem = node.getChildNodes();
                                    for (j = 0; j < childElem.getLength(); j++) {
                                        if (childElem.item(j).getNodeType() != Node.ELEMENT_NODE) {
                                            continue;
                                        }
                                        child = (Element) childElem.item(j);
                                        if (child.getTagName().compareTo("item") == 0) {
                                            String idval = child.getAttribute("id");
                                            String hrefval = child.getAttribute("href");
                                            if ((idval != null) && (hrefval != null)) {
                                                id.add(idval);
                                                href.add(hrefval);
                                            }
                                        }
                                    }
                                } else if (node.getNodeName().compareTo("spine") == 0) {
                                    // The toc id and the itemrefs are matched against the ids
                                    // collected so far. They therefore resolve only when the
                                    // manifest comes before the spine in the file, and the first
                                    // matching id wins.
                                    String toc = node.getAttribute("toc");
                                    if (toc != null) {
                                        for (j = 0; j < id.size(); j++) {
                                            if (((String) id.get(j)).compareTo(toc) == 0) {
                                                m_tocFile = (String) href.get(j);
                                                break;
                                            }
                                        }
                                    }
                                    childElem = node.getChildNodes();
                                    for (j = 0; j < childElem.getLength(); j++) {
                                        if (childElem.item(j).getNodeType() != Node.ELEMENT_NODE) {
                                            continue;
                                        }
                                        child = (Element) childElem.item(j);
                                        // An itemref whose idref has no manifest item is dropped,
                                        // so the chapter list can be shorter than the spine.
                                        if (child.getTagName().compareTo("itemref") == 0) {
                                            String idref = child.getAttribute("idref");
                                            for (k = 0; k < id.size(); k++) {
                                                if (((String) id.get(k)).compareTo(idref) == 0) {
                                                    m_idList.add(idref);
                                                    // Hrefs are kept as written in the manifest, not
                                                    // joined with m_contentPath.
                                                    m_chaps.add((String) href.get(k));
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Returns success even when no spine item resolved; getChapters() then
                            // returns 0.
                            m_curIndex = 0;
                            return true;
                        } catch (SAXException | IOException | OutOfMemoryError e) {
                            errorMessage = contentFile.getName() + ": " + e.getMessage();
                            return false;
                        }
                    } else {
                        errorMessage = "Path of content.opf is not found!";
                        return false;
                    }
                } catch (SAXException | IOException e) {
                    errorMessage = containerFile.getName() + ": " + e.getMessage();
                    return false;
                }
            } catch (ParserConfigurationException | FactoryConfigurationError e) {
                errorMessage = e.getMessage();
                return false;
            }
        } else {
            PrintLogUtils.getInstance().printLog(1,getClass().getCanonicalName(),"-----EPubDocument parseXml inside file False----");
        }
        // Reached only when container.xml is missing, because every path inside the if returns.
        errorMessage = container + " is not found!";
        return false;
    }
}
