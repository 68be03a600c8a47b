/*
 * Reads an unzipped EPUB folder. It uses META-INF/container.xml to find the OPF package file, then
 * takes the title, the manifest items and the spine order from that file to build an ordered
 * chapter list. It also keeps a current position within that list. parseXml must run first: it
 * resets all state, fills chapters and mIdList together so that one index means one spine entry,
 * and sets currentIndex to 0 on success. On failure it returns false and leaves the reason in
 * errorMessage. setCurChapter, setCurrentSrc and curChapter then move and read the position.
 */
package com.zoho.work.drive.module.viewer.preview.epub

import com.zoho.work.drive.utils.Logger
import java.io.File
import java.io.IOException
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.FactoryConfigurationError
import javax.xml.parsers.ParserConfigurationException
import org.w3c.dom.Element
import org.w3c.dom.Node
import org.xml.sax.SAXException

/**
 * chapters holds manifest hrefs in spine order, and mIdList holds the matching ids at the same
 * indices. contentPath is the OPF's folder relative to the unzipped root. currentIndex stays -1
 * until a parse succeeds.
 */
data class EPubDocument(
        var errorMessage: String = "",
        var chapters: ArrayList<String> = ArrayList(),
        var contentPath: String? = "",
        var currentIndex: Int = -1,
        var mIdList: ArrayList<String> = ArrayList(),
        var tocFileName: String = "",
        var title: String? = ""
) {

    protected fun finalize() {
        chapters.clear()
        mIdList.clear()
    }

    /**
     * Any index at or past mIdList.size is ignored. parseXml grows mIdList and chapters in step,
     * so the bound also fits chapters.
     */
    fun setCurChapter(idx: Int) {
        if (idx < mIdList.size) currentIndex = idx
    }

    fun setCurrentSrc(currentSrc: String?): Boolean {
        // Matching ignores case, so "Text/Ch1.xhtml" finds "text/ch1.xhtml". A null argument is
        // compared as an empty string. If an href appears twice, the first one wins.
        val idx = chapters.indexOfFirst { it.compareTo(currentSrc?: "", true) == 0 }
        return if (idx > -1) {
            currentIndex=idx
            true
        } else {
            false
        }
    }

    fun getChaptersCount(): Int {
        val chapters = this.chapters.size
        Logger.print("chapters returns $chapters", javaClass.simpleName)
        return chapters
    }

    val curChapter: String
        get() {
            // Returns an empty string whenever the index is out of range, such as -1 before
            // parsing or 0 when the spine held no chapters.
            val tmp = chapters.getOrNull(currentIndex) ?: ""
            Logger.print("curChapter returns $tmp", javaClass.simpleName)
            return tmp
        }

    fun parseXml(unzippedPath: File?): Boolean {
        if (unzippedPath == null) return false
        var container: File
        var opf: File? = null
        val mIds = ArrayList<String>()
        val mSrcs = ArrayList<String>()
        // Clears every result first, so a failed parse leaves no data from an earlier book.
        chapters.clear()
        mIdList.clear()
        currentIndex = -1
        title = ""
        contentPath = ""
        tocFileName = ""
        errorMessage = ""
        container = File(unzippedPath, "META-INF/container.xml")
        if (container.exists()) {
            Logger.print("parseXml inside file True", javaClass.simpleName)
        } else {
            Logger.print("parseXml inside file False", javaClass.simpleName)
            errorMessage = "META-INF/container.xml is not found!"
            return false
        }
        try {
            val dbFactory = DocumentBuilderFactory.newInstance()
            // Keep the parser from resolving external entities and DTDs where it supports these features
            for (feature in listOf(
                    "http://xml.org/sax/features/external-general-entities",
                    "http://xml.org/sax/features/external-parameter-entities",
                    "http://apache.org/xml/features/nonvalidating/load-external-dtd")) {
                // Each feature is set on its own and a refusal is ignored, so a parser that lacks
                // one feature still gets the others turned off.
                try {
                    dbFactory.setFeature(feature, false)
                } catch (ignored: ParserConfigurationException) {
                }
            }
            val dBuilder = dbFactory.newDocumentBuilder()
            try {
                val doc = dBuilder.parse(container)
                val nodeList = doc.documentElement.childNodes

                for (i in 0 until nodeList.length) {
                    if (nodeList.item(i).nodeType == Node.ELEMENT_NODE) {
                        val nodeItem = nodeList.item(i) as Element
                        // Only direct children of the root element are checked, and compareTo == 0
                        // needs an exact, case-sensitive tag name.
                        if (nodeItem.tagName.compareTo("rootfiles") == 0) {
                            val nodes = nodeItem.childNodes
                            for (k in 0 until nodes.length) {
                                if (nodes.item(k).nodeType == Node.ELEMENT_NODE) {
                                    val elem = nodes.item(k) as Element
                                    if (elem.tagName.compareTo("rootfile") == 0) {
                                        val path = elem.getAttribute("full-path")
                                        // For full-path "OEBPS/content.opf", contentPath becomes
                                        // "OEBPS" and opf points to
                                        // unzippedPath/OEBPS/content.opf. For "content.opf" the
                                        // parent is null, so contentPath is "". If there are
                                        // several rootfile elements, the last one wins.
                                        contentPath = File(path).parent?: ""
                                        opf = File(unzippedPath, path)
                                    }
                                }
                            }
                        }
                    }
                }
                // opf stays null when no rootfile element was found.
                if (opf == null) {
                    errorMessage = "Path of content.opf is not specified!"
                    return false
                }
                if (!opf!!.exists()) {
                    errorMessage = "Path of content.opf is not found!"
                    return false
                }
            } catch (se: SAXException) {
                errorMessage = container.name + ": " + se.message
                return false
            } catch (ioe: IOException) {
                errorMessage = container.name + ": " + ioe.message
                return false
            }
            try {
                // The same builder parses the OPF file once the container has been read.
                val doc2 = dBuilder.parse(opf)
                val nodeList2 = doc2.documentElement.childNodes
                for (i in 0 until nodeList2.length) {
                    if (nodeList2.item(i).nodeType == Node.ELEMENT_NODE) {
                        val nodeItem = nodeList2.item(i) as Element
                        if (nodeItem.tagName.compareTo("metadata") == 0) {
                            val nodes = nodeItem.childNodes
                            for (k in 0 until nodes.length) {
                                if (nodes.item(k).nodeType == Node.ELEMENT_NODE) {
                                    val elem = nodes.item(k) as Element
                                    // The tag is compared literally with its prefix, and the title
                                    // is the value of the element's first child node.
                                    if (elem.tagName.compareTo("dc:title") == 0 && elem.hasChildNodes()) title = elem.childNodes.item(0).nodeValue ?: ""
                                }
                            }
                        } else if (nodeItem.nodeName.compareTo("manifest") == 0) {
                            val nodes = nodeItem.childNodes
                            for (k in 0 until nodes.length) {
                                if (nodes.item(k).nodeType == Node.ELEMENT_NODE) {
                                    val elem = nodes.item(k) as Element
                                    if (elem.tagName.compareTo("item") == 0) {
                                        val sId = elem.getAttribute("id")
                                        val sSrc = elem.getAttribute("href")
                                        // mIds and mSrcs are only added to together, so a manifest
                                        // id and its href share an index.
                                        if (sId != null && sSrc != null) {
                                            mIds.add(sId)
                                            mSrcs.add(sSrc)
                                        }
                                    }
                                }
                            }
                        } else if (nodeItem.nodeName.compareTo("spine") == 0) {
                            // Manifest entries are collected as elements are met. The toc id can
                            // only match if the manifest comes before the spine; otherwise mIds is
                            // still empty and tocFileName stays "".
                            val tocId = nodeItem.getAttribute("toc")
                            if (tocId != null) {
                                var n = 0
                                while (n < mIds.size) {
                                    if (mIds[n].compareTo(tocId) == 0) {
                                        tocFileName = mSrcs[n]
                                        break
                                    }
                                    n++
                                }
                            }
                            val nodes = nodeItem.childNodes
                            for (k in 0 until nodes.length) {
                                if (nodes.item(k).nodeType == Node.ELEMENT_NODE) {
                                    val elem = nodes.item(k) as Element
                                    // An idref with no matching manifest id is skipped. Example:
                                    // manifest ids [ncx, c1, c2] with hrefs [toc.ncx, c1.xhtml,
                                    // c2.xhtml] and itemrefs c2, c1 give chapters [c2.xhtml,
                                    // c1.xhtml] and mIdList [c2, c1].
                                    if (elem.tagName.compareTo("itemref") == 0) {
                                        val sId = elem.getAttribute("idref")
                                        var n = 0
                                        val nSize = mIds.size
                                        while (n < nSize) {
                                            if (mIds[n].compareTo(sId) == 0) {
                                                mIdList.add(sId)
                                                chapters.add(mSrcs[n])
                                                break
                                            }
                                            n++
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // A package with no usable spine entries still returns true, with an empty chapter
                // list.
                currentIndex = 0
                return true
            } catch (se: SAXException) {
                // OPF failures are reported with the OPF file name, including out-of-memory
                // errors. Each one falls through to the final return false.
                errorMessage = opf?.name + ": " + se.message
            } catch (ioe: IOException) {
                errorMessage = opf?.name + ": " + ioe.message
            } catch (ooe: OutOfMemoryError) {
                errorMessage = opf?.name + ": " + ooe.message
            }
        } catch (pce: ParserConfigurationException) {
            // Uses the message if there is one, then the localized message, then the exception's
            // string form, so errorMessage is never null.
            errorMessage = pce.message ?: (pce.localizedMessage ?: pce.toString())
        } catch (fce: FactoryConfigurationError) {
            errorMessage = fce.message ?: (fce.localizedMessage ?: fce.toString())
        }
        return false
    }
}
