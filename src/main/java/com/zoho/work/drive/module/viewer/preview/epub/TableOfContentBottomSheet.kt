/*
 * Shows an EPUB table of contents in a rounded bottom sheet, built from an NCX-style XML file.
 * loadContentFile parses the file with DOM and walks every navPoint under navMap depth-first
 * through onCreateRecursive. That walk fills three index-aligned lists: source paths, fragment ids
 * and display models. The models go to the adapter. A tap looks up the same index in the path and
 * fragment lists, passes both to the listener set through setContentTitleClickListener, and
 * dismisses the dialog.
 */
package com.zoho.work.drive.module.viewer.preview.epub

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zoho.work.drive.R
import com.zoho.work.drive.databinding.BottomSheetListViewBinding
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.Toasty
import com.zoho.work.drive.widgets.RoundedBottomSheetDialogFragment
import java.io.File
import javax.xml.parsers.DocumentBuilder
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.FactoryConfigurationError
import javax.xml.parsers.ParserConfigurationException
import org.w3c.dom.Document
import org.w3c.dom.Element
import org.w3c.dom.Node
import org.w3c.dom.NodeList

class TableOfContentBottomSheet : RoundedBottomSheetDialogFragment() {

    /**
     * Receives the path and fragment id of the tapped entry and stays null until
     * setContentTitleClickListener is called.
     */
    private var contentListener: TableOfContentListener? = null
    /**
     * Holds the part of each content src after '#', or an empty string when there is none, at the
     * same index as mParentTOC and mTOCModelArrayList.
     */
    private val mChildTOC : ArrayList<String> = arrayListOf()
    /**
     * Holds the part of each content src before '#', which stays empty when src starts with '#' or
     * the navPoint has no content element.
     */
    private val mParentTOC : ArrayList<String> = arrayListOf()
    private val mTOCModelArrayList = ArrayList<TableOfContentModel>()

    private var _binding: BottomSheetListViewBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, and throws outside that window.
     */
    private val binding get() = _binding!!
    /**
     * Lazy, so loadContentFile can submit to the same adapter even if it runs before the view
     * exists.
     */
    private val contentAdapter: EpubTableOfContentAdapter by lazy {
        EpubTableOfContentAdapter { position ->
            contentListener?.onItemClick(mParentTOC.getOrNull(position), mChildTOC.getOrNull(position))
            dialog?.dismiss()

        }
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DataBindingUtil.inflate(
            inflater, R.layout.bottom_sheet_list_view,
            container, false
        )
        // config reads binding, so it must run after inflation.
        config()
        return binding.root
    }

    private fun config() {
        binding.bottomSheetHeaderImageType.setImageResource(R.drawable.new_ic_all_files)
        binding.bottomSheetHeaderText.setText(R.string.table_of_content)
        binding.bottomSheetRecyclerView.adapter = contentAdapter

        val d = dialog
        // When the dialog is null or not a BottomSheetDialog, no state callback is attached.
        if (d is BottomSheetDialog) {
            d.behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    Logger.print("onStateChanged", javaClass.simpleName,Log.DEBUG)
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        // Dismissing on STATE_HIDDEN keeps a swiped-away sheet from leaving the
                        // fragment alive with nothing visible.
                        dismiss()
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    Logger.print("onSlide", javaClass.simpleName,Log.DEBUG)
                }
            })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so the destroyed view hierarchy is not kept.
        _binding = null
    }

    fun loadContentFile(file: File) {
        val exists = file.exists()
        // A missing file returns with the lists and adapter unchanged.
        if (!exists) {
            return
        }
        var doc: Document? = null
        var msg: String? = null
        var builder: DocumentBuilder? = null

        try {
            builder = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        } catch (e: ParserConfigurationException) {
            msg = e.message
        } catch (e: FactoryConfigurationError) {
            msg = e.message
        }
        // Parsing is attempted only when a builder was created.
        if ((msg == null) && (builder != null)) {
            try {
                doc = builder.parse(file)
            } catch (e: Exception) {
                msg = file.name + ": " + e.message
            }
        }

        // Any builder or parse failure shows a toast, deletes the file and submits nothing.
        if (msg != null) {
            Toasty.show(R.string.went_wrong)
            file.delete()
            return
        }
        // Non-null here, because msg being null means parse returned.
        val top = doc!!.documentElement

        // find root elements
        val roots = sequence {
            // Keeps only direct element children of the root named navMap and yields each one's
            // child list.
            val children: NodeList = top.childNodes
            for (i in 0 until children.length) {
                val node = children.item(i)
                if (node.nodeType == Node.ELEMENT_NODE) {
                    yield(children.item(i) as Element)
                }
            }
        }.filter { it.nodeName.compareTo("navMap") == 0 }
            .map { it.childNodes }
        // Direct navPoint children of each navMap start at depth 0, and nested ones are reached
        // through recursion.
        roots.forEach { children ->
            val els = sequence {
                for (i in 0 until children.length) {
                    val node = children.item(i)
                    if (node.nodeType == Node.ELEMENT_NODE) {
                        yield(children.item(i) as Element)
                    }
                }
            }.filter { it.tagName.compareTo("navPoint") == 0 }

            els.forEach {
                onCreateRecursive(it,0)
            }
        }
            contentAdapter.submitList(mTOCModelArrayList)

    }
    fun setContentTitleClickListener (listener: TableOfContentListener?){
        contentListener = listener
    }


    /**
     * Walks in depth-first pre-order: a navPoint is appended before its children, so navPoint A
     * containing B yields A at depth 0 and then B at depth 1.
     */
    private fun onCreateRecursive (node:Element,hierachy : Int){
        var src = ""
        var fragmentId = ""
        val model = TableOfContentModel()
        val children: NodeList = node.childNodes

        for (i in 0 until children.length) {
            val nchild: Node = children.item(i)
            if (nchild.nodeType == Node.ELEMENT_NODE) {
                val el = children.item(i) as Element
                if (el.tagName.compareTo("navLabel") == 0) {
                    val labelList = el.childNodes

                    for (j in 0 until labelList.length) {
                        val lchild: Node = labelList.item(j)
                        if (lchild.nodeType == Node.ELEMENT_NODE) {
                            val label = labelList.item(j) as Element
                            // Takes the value of the first child node only, so if that node is not
                            // text its value is null and tableName stays null.
                            if (label.tagName.compareTo("text") == 0 && labelList.item(j).hasChildNodes()) {
                                val childNodes = label.childNodes
                                val childTitle = childNodes.item(0).nodeValue
                                if (childTitle != null) {
                                    Logger.print("onCreateRecursive childTitle:$hierachy:$childTitle",this::class.java.simpleName,Log.DEBUG)
                                    model.tableName = childTitle
                                    // nodeCount is set only when a title is found and otherwise
                                    // keeps its default of 0.
                                    model.nodeCount = hierachy
                                }
                            }
                        }
                    }
                }
                else if(el.tagName.compareTo("content") == 0) {
                    val atr = el.getAttribute("src")
                    if(atr != null){
                        // For example, "ch1.xhtml#s2" gives src "ch1.xhtml" and fragment "s2",
                        // "#s2" gives src "" and fragment "s2", and "ch1.xhtml" gives an empty
                        // fragment.
                        val n = atr.indexOf('#')
                        if(n != -1) {
                            if (n != 0) {
                                src = atr.substring(0, n)
                                fragmentId = atr.substring(n+1)
                            } else {
                                fragmentId = atr.substring(1)
                            }
                        } else {
                            src = atr
                        }
                    }
                }

            }
        }
        // Entries are added even without a label or content, so the three lists stay aligned for
        // the click lookup.
        mParentTOC.add(src)
        mChildTOC.add(fragmentId)
        mTOCModelArrayList.add(model)
        // A second pass over the same children puts nested entries after their parent.
        for (i in 0 until children.length) {
            val nchild: Node = children.item(i)
            if (nchild.nodeType == Node.ELEMENT_NODE) {
                val el = children.item(i) as Element
                if (el.tagName.compareTo("navPoint") == 0) {
                    onCreateRecursive(el,hierachy+1)
                }
            }
        }
    }

    interface TableOfContentListener {
        fun onItemClick(parentToc: String?, childToc : String?)
    }


}
