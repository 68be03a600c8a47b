/*
 * Parses an EPUB NCX table-of-contents file into a flat list shown in a bottom sheet, and passes
 * the chosen entry's file and fragment to the listener set by setTOCListener. setupDialog parses
 * the file with DOM, walks each top-level navPoint inside navMap, and lets onCreateRecursive add
 * entries in document order together with their depth. Three lists are filled in step, so one
 * index addresses the display model, the source file and the fragment of the same entry. A parse
 * failure shows an error dialog and deletes the file; a missing path or file leaves the list empty
 * and only sets the hide-to-dismiss callback.
 */
package com.zoho.work.drive.viewer.epub;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zoho.work.drive.R;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.widgets.RoundedBottomSheetDialogFragment;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Table Of Content BottomSheet
 */
public class TableOfContentBottomSheet extends RoundedBottomSheetDialogFragment {
    /**
     * Display models; this list grows together with mParentTOC and mChildTOC, one element per
     * navPoint.
     */
    private List<TableOfContentModel> mTOCModelArrayList=new ArrayList<>();
    private ITableOfContentListener iTOCListener;
    private Bundle mBundleArguments = null;
    private String mTableOfContent;
    /**
     * Parallel to mTOCModelArrayList: for each entry, the src part before '#' and the fragment
     * after it. Both are created in onCreate, which must run before setupDialog parses the file.
     */
    private List<String> mParentTOC, mChildTOC;
    private String mCurrentChapter;

    /**
     * tocPath is the NCX file to read; chapterName can be replaced by a current_chapter argument
     * in setupDialog.
     */
    public TableOfContentBottomSheet(String tocPath, String chapterName){
        mTableOfContent=tocPath;
        mCurrentChapter=chapterName;
        if(mCurrentChapter!=null) {
            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check TableOfContentBottomSheet mCurrentChapter:" + mCurrentChapter);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBundleArguments = getArguments();
        mParentTOC = new ArrayList<>();
        mChildTOC = new ArrayList<>();
    }

    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.bottom_sheet_list_view, null);
        dialog.setContentView(contentView);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        ImageView icon = (ImageView) contentView.findViewById(R.id.toc_bottom_sheet_view_icon);
        TextView label = (TextView) contentView.findViewById(R.id.toc_bottom_sheet_view_text);
        Glide.with(ZohoDocsApplication.getContext()).load(R.drawable.new_ic_zoho_writer).placeholder(R.drawable.new_ic_zoho_writer).into(icon);
        icon.setVisibility(View.VISIBLE);
        icon.setImageResource(R.drawable.new_ic_zoho_writer);
        icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        label.setText(getResources().getString(R.string.table_of_content));
        RecyclerView mTOCRecyclerView = (RecyclerView) contentView.findViewById(R.id.rvFragmentList);
        mTOCRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        mTOCRecyclerView.setLayoutManager(layoutManager);
        // A current_chapter argument takes precedence over the value given to the constructor.
        if(mBundleArguments!=null && mBundleArguments.containsKey("current_chapter")){
            mCurrentChapter = mBundleArguments.getString("current_chapter");
        }else{
            if(mCurrentChapter!=null) {
                PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check TableOfContentBottomSheet mCurrentChapter null--------");
            }
        }
        if(mTableOfContent!=null){
            File tocFile=new File(mTableOfContent);
            if(tocFile.exists()){
                DocumentBuilder builder = null;
                // retVal doubles as the error flag: it stays null only if the builder is created
                // and the file parses.
                String retVal = null;
                try {
                    builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                } catch (ParserConfigurationException | FactoryConfigurationError e) {
                    retVal = e.getMessage();
                }

                Document doc = null;
                if (retVal == null && builder != null) {
                    // Never fetch external entities or DTDs referenced by the book
                    builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
                    try {
                        doc = builder.parse(tocFile);
                    } catch (SAXException e) {
                        retVal = tocFile.getName() + ": " + e.getMessage();
                    } catch (DOMException e) {
                        retVal = tocFile.getName() + ": " + e.getMessage();
                    } catch (IOException e) {
                        retVal = tocFile.getName() + ": " + e.getMessage();
                    }
                }

                // On any failure the message is shown, the file is deleted and no adapter is set
                // on the list.
                if (retVal != null) {
                    new AlertDialog.Builder(getContext())
                            .setTitle(R.string.went_wrong)
                            .setMessage(retVal)
                            .show();

                    tocFile.delete();
                    return;
                }

                // Only direct children of the root are checked for navMap, and only navMap's
                // direct navPoint children start the recursion at depth 0; nested navPoints are
                // reached by onCreateRecursive.
                NodeList nodes = doc.getDocumentElement().getChildNodes();
                for (int i = 0; i < nodes.getLength(); i++) {
                    if (nodes.item(i).getNodeType() != Node.ELEMENT_NODE) continue;
                    Element element = (Element) nodes.item(i);

                    if (element.getNodeName().compareTo("navMap") == 0) {
                        NodeList nodeList = element.getChildNodes();
                        for (int k = 0; k < nodeList.getLength(); k++) {
                            if (nodeList.item(k).getNodeType() != Node.ELEMENT_NODE) continue;
                            element = (Element) nodeList.item(k);

                            if (element.getTagName().compareTo("navPoint") == 0) {
                                onCreateRecursive(element, 0);
                            }
                        }
                    }
                }
                // The adapter copies the models once, after all parsing is done, so the list it
                // shows is fixed at this point.
                TableOfContentAdapter tocAdapter=new TableOfContentAdapter(mTOCModelArrayList);
                mTOCRecyclerView.setAdapter(tocAdapter);
                tocAdapter.setOnItemClickListener(new TableOfContentAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(TableOfContentAdapter.OptionsHolder holder, int position) {
                        if(iTOCListener!=null){
                            // position indexes the parallel lists, which line up with the adapter
                            // rows because each entry is added to all three at once; the sheet
                            // closes after any click, whether or not a listener is set.
                            iTOCListener.onTOCItemClickClick(mParentTOC.get(position), mChildTOC.get(position));
                        }
                        dialog.dismiss();
                    }
                });
            }else{
                // The hide-to-dismiss callback is set only when there is no file to list.
                if (behavior instanceof BottomSheetBehavior) {
                    ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
                }
            }
        }else{
            if (behavior instanceof BottomSheetBehavior) {
                ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
            }
        }
    }

    /**
     * BottomSheetCallback to slide down and dismiss the bottomSheet
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check TableOfContentBottomSheet onStateChanged--------");
            // Dragging the sheet fully down hides it, and hiding closes the dialog fragment.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check TableOfContentBottomSheet onSlide--------");
        }
    };

    public void setTOCListener(ITableOfContentListener iTOCListener){
        this.iTOCListener=iTOCListener;
    }

    /**
     * Adds one entry for this navPoint, then recurses into its child navPoints with depth tabPos +
     * 1, so each parent comes before its children in the lists. The title is the first child node
     * of navLabel's text element; if no title is found, the model keeps a null name and depth 0.
     */
    private void onCreateRecursive(Element element, int tabPos) {
        TableOfContentModel tocModel=new TableOfContentModel();
        NodeList nodeList = element.getChildNodes();
        // Both start empty, so an entry with no content element or no fragment still adds a value
        // to each list.
        String contentScr = "", contentFragment = "";
        for (int i = 0; i < nodeList.getLength(); i++) {
            if (nodeList.item(i).getNodeType() != Node.ELEMENT_NODE) continue;
            element = (Element) nodeList.item(i);

            if (element.getTagName().compareTo("navLabel") == 0) {
                NodeList nodeList_ = element.getChildNodes();
                for (int j = 0; j < nodeList_.getLength(); j++) {
                    if (nodeList_.item(j).getNodeType() != Node.ELEMENT_NODE) continue;
                    element = (Element) nodeList_.item(j);

                    if (element.getTagName().compareTo("text") == 0 && element.hasChildNodes()) {
                        String childTitle = element.getChildNodes().item(0).getNodeValue();
                        if (childTitle != null) {
                            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check TableOfContentBottomSheet onCreateRecursive childTitle:" + tabPos + ":" + childTitle);
                            tocModel.setTableName(childTitle);
                            tocModel.setNodeCount(tabPos);
                        }
                    }
                }
            } else if (element.getTagName().compareTo("content") == 0) {
                String content_src = element.getAttribute("src");

                if (content_src != null) {
                    // Splits src at the first '#': 'ch1.html#s2' gives 'ch1.html' and 's2', '#s2'
                    // gives only the fragment 's2', and 'ch1.html' gives only the file.
                    int n = content_src.indexOf('#');
                    if (n == -1) contentScr = content_src;
                    else if (n == 0) contentFragment = content_src.substring(1);
                    else {
                        contentScr = content_src.substring(0, n);
                        contentFragment = content_src.substring(n + 1);
                    }
                }
            }
        }
        // All three lists are appended together, so they keep the same length and order.
        mParentTOC.add(contentScr);
        mChildTOC.add(contentFragment);
        mTOCModelArrayList.add(tocModel);
        // nodeList was taken from the navPoint before element was reassigned, so this second pass
        // walks the same children to find nested navPoints.
        for (int i = 0; i < nodeList.getLength(); i++) {
            if (nodeList.item(i).getNodeType() != Node.ELEMENT_NODE) continue;
            element = (Element) nodeList.item(i);

            if (element.getTagName().compareTo("navPoint") == 0) onCreateRecursive(element, tabPos + 1);
        }
    }
}
