/*
 * Implements ItemFileListBinding: it locates the layout's views, keeps a bit set of which
 * variables changed, and on each binding pass pushes only the affected values into their views.
 * Four of the setters store a value, set their bit in mDirtyFlags under the object lock, notify
 * observers with their variable id and request a rebind. executeBindings later takes and clears
 * the bits, and refreshes each group of views whose mask intersects them. setVariable routes
 * numeric variable ids to the typed setters. The constructor marks everything dirty, so the first
 * pass fills every bound view.
 */
package com.zoho.work.drive.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zoho.work.drive.R;
import com.zoho.workdrive.webservice.data.attributes.FileAttributes;
import com.zoho.workdrive.webservice.data.model.FileData;
import com.zoho.workdrive.webservice.data.model.FileInfo;
import com.zoho.workdrive.webservice.data.model.OfflineInfo;

public class ItemFileListBindingImpl extends ItemFileListBinding  {

    /**
     * The layout has no included layouts, so mapBindings gets null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 11–24 of the array that mapBindings fills; these views are found by
     * id. Slots 0–10 are the views that carry binding expressions, found through their tags
     * instead.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.item_file_list_rv, 11);
        sViewsWithIds.put(R.id.item_files_list_content_container, 12);
        sViewsWithIds.put(R.id.item_files_list_footer_layout, 13);
        sViewsWithIds.put(R.id.item_files_list_footer_share_icon, 14);
        sViewsWithIds.put(R.id.item_files_list_footer_group_icon, 15);
        sViewsWithIds.put(R.id.item_files_list_footer_favourite_icon, 16);
        sViewsWithIds.put(R.id.item_files_list_avatar_container, 17);
        sViewsWithIds.put(R.id.item_files_list_avatar_icon, 18);
        sViewsWithIds.put(R.id.item_file_list_document_name_parent, 19);
        sViewsWithIds.put(R.id.label_container, 20);
        sViewsWithIds.put(R.id.item_files_list_followupdate_icon, 21);
        sViewsWithIds.put(R.id.main_list_waiting_tv, 22);
        sViewsWithIds.put(R.id.item_files_list_multi_select_icon, 23);
        sViewsWithIds.put(R.id.item_files_list_divider, 24);
    }

    public ItemFileListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 25 is the slot count, one more than the highest index (24) used in the cast list below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private ItemFileListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 means no observable local fields are tracked, which matches onFieldChange returning
        // false. Each cast's slot index must agree with sViewsWithIds or the tag order, or
        // construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[0]
            , (android.widget.TextView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (android.widget.RelativeLayout) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[17]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[18]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.view.View) bindings[24]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[21]
            , (android.widget.TextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[16]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[15]
            , (android.widget.LinearLayout) bindings[13]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
            , (android.widget.TextView) bindings[4]
            , (android.widget.RelativeLayout) bindings[23]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ProgressBar) bindings[5]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.TextView) bindings[22]
            );
        // Clears the binding tags on the eleven views mapped from slots 0–10 once they have been
        // found, leaving their tags free.
        this.itemFileListCardView.setTag(null);
        this.itemFileListDocumentName.setTag(null);
        this.itemFileListViewChildMoreIv.setTag(null);
        this.itemFileListViewChildSync.setTag(null);
        this.itemFilesListFavouriteIcon.setTag(null);
        this.itemFilesListFileIcon.setTag(null);
        this.itemFilesListFooterDraftView.setTag(null);
        this.itemFilesListFooterTv.setTag(null);
        this.itemFilesListMultiSelectLayout.setTag(null);
        this.itemFilesListTimeTv.setTag(null);
        this.itemFilesListViewChildUploadProgress.setTag(null);
        // Stores this binding on the root view, so later DataBindingUtil lookups on that root
        // return this instance.
        setRootTag(root);
        // Runs after the field initializer, so the all-ones initial mDirtyFlags is replaced by the
        // single 0x20 bit. Every mask in executeBindings includes that bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR: bits already pending from setters are dropped,
                // because 0x20 alone already selects every view group.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock that the setters and executeBindings use, so a flag set on
        // another thread is seen.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids map one-to-one to setters and match the ids those setters pass to
        // notifyPropertyChanged: 11 fileType, 9 file, 3 clickListener, 20 offlineInfo, 10
        // fileData. An unknown id returns false and changes nothing. A value of the wrong type
        // throws ClassCastException.
        boolean variableSet = true;
        if (11 == variableId) {
            setFileType((String) variable);
        }
        else if (9 == variableId) {
            setFile((FileInfo) variable);
        }
        else if (3 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (20 == variableId) {
            setOfflineInfo((OfflineInfo) variable);
        }
        else if (10 == variableId) {
            setFileData((FileData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x1 refreshes only the more icon and the footer text, both of which depend on the file
     * type.
     */
    @Override
    public void setFileType(@Nullable String FileType) {
        this.mFileType = FileType;
        // OR keeps the bits from earlier setters, so several changes made before one binding pass
        // are all applied.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        // requestRebind schedules executeBindings instead of running it, so a burst of setter
        // calls collapses into one pass.
        super.requestRebind();
    }
    @Override
    public void setFile(@Nullable FileInfo File) {
        this.mFile = File;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setOfflineInfo(@Nullable OfflineInfo OfflineInfo) {
        this.mOfflineInfo = OfflineInfo;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    @Override
    public void setFileData(@Nullable FileData FileData) {
        this.mFileData = FileData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared under the lock in one step. A setter running during this
        // pass therefore sets fresh bits for the next pass rather than having them wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are read into locals once, so all views in this pass see the same values.
        java.lang.String fileTypeValue = mFileType;
        com.zoho.workdrive.webservice.data.model.FileInfo fileValue = mFile;
        FileAttributes fileAttributesValue = null;
        java.lang.String fileAttributesNameValue = null;
        java.lang.Integer fileAttributesStatusValue = null;
        android.view.View.OnClickListener clickListenerValue = mClickListener;
        int fileAttributesStatusValueInt3 = 0;
        OfflineInfo offlineInfoValue = mOfflineInfo;
        java.lang.Boolean fileAttributesFavoriteValue = null;
        boolean fileAttributesStatusValueInt4 = false;
        int fileAttributesFavoriteValueViewVISIBLEViewGONE = 0;
        int booleanValueViewGONEViewVISIBLEViewGONE = 0;

        // 0x23 covers fileType, file and invalidateAll. The attribute values inside are computed
        // only when the file or everything changed (0x22).
        if ((dirtyFlags & 0x23L) != 0) {
            if ((dirtyFlags & 0x22L) != 0) {

                // A null file or null attributes leaves the name null, the status 0 and the
                // favorite null. The name is then cleared, and both the favourite icon and the
                // draft view end up GONE.
                if (fileValue != null) {
                    // read file.fileAttributes
                    fileAttributesValue = fileValue.getFileAttributes();
                }

                if (fileAttributesValue != null) {
                    fileAttributesStatusValue = fileAttributesValue.getStatus();
                    fileAttributesNameValue = fileAttributesValue.getName();
                    fileAttributesFavoriteValue = fileAttributesValue.getFavorite();
                }

                // A null status stays at 0 here, which never equals 4.
                if(fileAttributesStatusValue != null ) {
                    // read file.fileAttributes.status()
                    fileAttributesStatusValueInt3 = fileAttributesStatusValue.intValue();
                }

                // read safeUnbox(file.fileAttributes.favorite())
                boolean fileAttributesFavoriteValueBoolean = safeUnbox(fileAttributesFavoriteValue);
                if((dirtyFlags & 0x22L) != 0) {
                    if(fileAttributesFavoriteValueBoolean) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }

                    // read safeUnbox(file.fileAttributes.favorite()) ? View.VISIBLE : View.GONE
                    fileAttributesFavoriteValueViewVISIBLEViewGONE = ((fileAttributesFavoriteValueBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

                // read file.fileAttributes.status() == 4
                fileAttributesStatusValueInt4 = (fileAttributesStatusValueInt3) == (4);
                if((dirtyFlags & 0x22L) != 0) {
                    if(fileAttributesStatusValueInt4) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }

                    // read file.fileAttributes.status() == 4 ? View.VISIBLE : View.GONE
                    booleanValueViewGONEViewVISIBLEViewGONE = ((fileAttributesStatusValueInt4) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // 0x24 is clickListener | invalidateAll. One listener serves all three views, so it has to
        // tell them apart by the View it receives.
        if ((dirtyFlags & 0x24L) != 0) {

            this.itemFileListCardView.setOnClickListener(clickListenerValue);
            this.itemFileListViewChildMoreIv.setOnClickListener(clickListenerValue);
            this.itemFilesListMultiSelectLayout.setOnClickListener(clickListenerValue);
        }
        // 0x22 is file | invalidateAll. Example: status 4 with favorite true makes both the draft
        // view and the favourite icon VISIBLE; status 2 with favorite null makes both GONE.
        if ((dirtyFlags & 0x22L) != 0) {

            // These binding adapters receive the whole FileInfo, which may be null.
            com.zoho.work.drive.module.files.FileBindingAdaptersKt.setSelected(this.itemFileListCardView, fileValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemFileListDocumentName, fileAttributesNameValue);
            this.itemFilesListFavouriteIcon.setVisibility(fileAttributesFavoriteValueViewVISIBLEViewGONE);
            com.zoho.work.drive.module.files.FileBindingAdaptersKt.bindImageFromUrl(this.itemFilesListFileIcon, fileValue);
            this.itemFilesListFooterDraftView.setVisibility(booleanValueViewGONEViewVISIBLEViewGONE);
            com.zoho.work.drive.module.files.FileBindingAdaptersKt.setFileTime(this.itemFilesListTimeTv, fileValue);
            com.zoho.work.drive.module.files.FileBindingAdaptersKt.setUploadCompletedProgress(this.itemFilesListViewChildUploadProgress, fileValue);
        }
        // 0x23 also fires on a fileType-only change and reads mFile directly. With flags 0x1, the
        // attribute block and the 0x22 views are skipped, and only these two adapters run. The
        // third argument of setFileCreatedByName is always null here.
        if ((dirtyFlags & 0x23L) != 0) {

            com.zoho.work.drive.module.files.FileBindingAdaptersKt.setMoreIcon(this.itemFileListViewChildMoreIv, fileValue, fileTypeValue);
            com.zoho.work.drive.module.files.FileBindingAdaptersKt.setFileCreatedByName(this.itemFilesListFooterTv, fileValue, null, fileTypeValue);
        }
        // 0x28 is offlineInfo | invalidateAll, so a file change alone leaves the sync icon as it
        // was.
        if ((dirtyFlags & 0x28L) != 0) {

            com.zoho.work.drive.module.files.FileBindingAdaptersKt.setOfflineIcon(this.itemFileListViewChildSync, offlineInfoValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fileType
        flag 1 (0x2L): file
        flag 2 (0x4L): clickListener
        flag 3 (0x8L): offlineInfo
        flag 5 (0x20L): invalidateAll
        flag 6 (0x40L): file.fileAttributes.status == 4 is false
        flag 7 (0x80L): file.fileAttributes.status == 4 is true
        flag 8 (0x100L): file.fileAttributes.favorite is false
        flag 9 (0x200L): file.fileAttributes.favorite is true
    flag mapping end*/
}
