/*
 * Implements the grid item binding: it finds the layout's views once, records which bound values
 * changed as bits in mDirtyFlags, and on each binding pass updates only the views that depend on
 * those bits. Setters store their value, set their bit under the lock and request a rebind.
 * executeBindings takes the bits, derives text and visibility from the file, its attributes and
 * the shared flag, and passes the file, file type and offline info to adapter functions in
 * FileBindingAdaptersKt. Bit 0x40 stands for a full refresh; invalidateAll sets it, and the
 * constructor calls invalidateAll so that the first pass writes every view.
 */
package com.zoho.work.drive.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;
import com.zoho.work.drive.R;
import com.zoho.workdrive.webservice.data.model.FileData;
import com.zoho.workdrive.webservice.data.model.FileInfo;
import com.zoho.workdrive.webservice.data.model.OfflineInfo;

public class ItemFileGridBindingImpl extends ItemFileGridBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // These are views with no binding expression, found by id. Their values are slots 16 to 21 of
    // the bindings array, which follow the 16 tagged views in slots 0 to 15.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.main_grid_layout, 16);
    sViewsWithIds.put(R.id.grid_img_container, 17);
    sViewsWithIds.put(R.id.main_grid_avatar_container_layout, 18);
    sViewsWithIds.put(R.id.grid_properties_layout, 19);
    sViewsWithIds.put(R.id.item_file_grid_document_type_icon_container, 20);
    sViewsWithIds.put(R.id.main_grid_folder_card_layout, 21);
  }

  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  /**
   * A second text view that receives the same file name as gridDocumentName. It has no public
   * field in the base class, so it is kept here.
   */
  @NonNull
  private final TextView mboundView15;

  public ItemFileGridBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 22 slots cover the 16 tagged views plus the 6 id-only views from the table above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
  }

  private ItemFileGridBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast picks the slot of one view, and the order must match the base constructor's
    // parameter list.
    super(bindingComponent, root, 0
        , (MaterialTextView) bindings[8]
        , (RelativeLayout) bindings[17]
        , (RelativeLayout) bindings[19]
        , (ImageView) bindings[5]
        , (FrameLayout) bindings[20]
        , (CardView) bindings[1]
        , (AppCompatImageView) bindings[2]
        , (ImageView) bindings[7]
        , (ConstraintLayout) bindings[11]
        , (CardView) bindings[10]
        , (AppCompatImageView) bindings[12]
        , (AppCompatImageView) bindings[13]
        , (AppCompatImageView) bindings[14]
        , (AppCompatImageView) bindings[6]
        , (RelativeLayout) bindings[9]
        , (ProgressBar) bindings[4]
        , (RelativeLayout) bindings[18]
        , (FrameLayout) bindings[21]
        , (RelativeLayout) bindings[16]
        , (AppCompatImageView) bindings[3]
        );
    // mapBindings has already read these binding tags to build the array, so they are cleared.
    this.gridDocumentName.setTag(null);
    this.itemFileGridDocumentTypeIcon.setTag(null);
    this.itemFileGridFileCv.setTag(null);
    this.itemFileGridFileIv.setTag(null);
    this.itemFileGridFileMoreIv.setTag(null);
    this.itemFileGridFolderCl.setTag(null);
    this.itemFileGridFolderCv.setTag(null);
    this.itemFileGridFolderIv.setTag(null);
    this.itemFileGridFolderMoreIv.setTag(null);
    this.itemFileGridFolderOfflineIc.setTag(null);
    this.itemFileGridOfflineIc.setTag(null);
    this.itemFileGridSelectionLayout.setTag(null);
    this.itemFileGridUploadProgress.setTag(null);
    this.mainListGridFavouriteIcon.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView15 = (TextView) bindings[15];
    this.mboundView15.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs the bits, so any pending bits are dropped. This is enough
        // because every guarded block in executeBindings tests a mask that includes 0x40.
        mDirtyFlags = 0x40L;
    }
    requestRebind();
  }

  /**
   * Any set bit counts as pending, including one a setter marked whose rebind has not yet run.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (11 == variableId) {
      setFileType((String) variable);
    }
    else if (3 == variableId) {
      setClickListener((View.OnClickListener) variable);
    }
    else if (20 == variableId) {
      setOfflineInfo((OfflineInfo) variable);
    }
    else if (10 == variableId) {
      setFileData((FileData) variable);
    }
    else if (9 == variableId) {
      setFile((FileInfo) variable);
    }
    else if (16 == variableId) {
      setIsSharedWithMe((Boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Bit 0x1 reaches only setMoreIcon through mask 0x51, so a new file type redraws just the more
   * icon.
   */
  @Override
  public void setFileType(@Nullable String FileType) {
    this.mFileType = FileType;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }

  @Override
  public void setClickListener(@Nullable View.OnClickListener ClickListener) {
    this.mClickListener = ClickListener;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  /**
   * Bit 0x4 reaches only the two offline icons through mask 0x44.
   */
  @Override
  public void setOfflineInfo(@Nullable OfflineInfo OfflineInfo) {
    this.mOfflineInfo = OfflineInfo;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(20);
    super.requestRebind();
  }

  @Override
  public void setFileData(@Nullable FileData FileData) {
    this.mFileData = FileData;
  }

  /**
   * Bit 0x10 is in the 0x50, 0x70 and 0x51 masks, so a new file redraws every view except the
   * click listeners and the offline icons.
   */
  @Override
  public void setFile(@Nullable FileInfo File) {
    this.mFile = File;
    synchronized(this) {
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(9);
    super.requestRebind();
  }

  /**
   * Bit 0x20 recomputes both card visibilities, because for a folder the choice of card depends on
   * this flag.
   */
  @Override
  public void setIsSharedWithMe(@Nullable Boolean IsSharedWithMe) {
    this.mIsSharedWithMe = IsSharedWithMe;
    synchronized(this) {
      mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(16);
    super.requestRebind();
  }

  /**
   * Nothing observable is tracked (local field count 0), so no field change is ever handled.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String fileType = mFileType;
    android.view.View.OnClickListener clickListener = mClickListener;
    com.zoho.workdrive.webservice.data.model.OfflineInfo offlineInfo = mOfflineInfo;
    com.zoho.workdrive.webservice.data.model.FileInfo file = mFile;
    java.lang.Boolean isSharedWithMe = mIsSharedWithMe;
    java.lang.String fileGetName = null;
    java.lang.Boolean fileIsSelectedGet = null;
    com.zoho.workdrive.webservice.data.attributes.FileAttributes fileGetFileAttributes = null;
    java.lang.Boolean fileAttributesGetFavorite = null;
    java.lang.Boolean fileAttributesFolderGetIsFolder = null;
    boolean fileIsSelectedGetSafeUnboxFileIsSelectedGet = false;
    boolean fileAttributesGetFavoriteSafeUnbox = false;
    boolean fileAttributesFolderGetIsFolderBoolean0 = false;
    boolean fileAttributesNotFolder = false;
    boolean isSharedWithMeSafeUnboxIsSharedWithMe = false;
    boolean isNotSharedWithMe = false;
    boolean fileCardShown = false;
    boolean folderCardShown = false;
    int fileSelectedImageClickableVisibleGone = 0;
    int fileAttributesGetFavoriteBoolean0VISIBLEGONE = 0;
    int fileCardVisibleGone = 0;
    int folderCardVisibleGone = 0;

    // 0x71 covers the file type, the file, the shared flag and a full refresh. The inner blocks
    // narrow this further: 0x50 for values drawn from the file alone, and 0x70 for values that
    // also depend on the shared flag.
    if ((dirtyFlags & 0x71L) != 0) {


        if ((dirtyFlags & 0x50L) != 0) {

                // A null file leaves every value read from it null. safeUnbox then turns null
                // Booleans into false, so the selection layout and the favourite icon stay GONE
                // and the name text is cleared.
                if (file != null) {
                    // read file.isSelected
                    fileIsSelectedGet = file.isSelected();
                }


                // read SafeUnbox(file.isSelected)
                fileIsSelectedGetSafeUnboxFileIsSelectedGet = androidx.databinding.ViewDataBinding.safeUnbox(fileIsSelectedGet);
            if((dirtyFlags & 0x50L) != 0) {
                if(fileIsSelectedGetSafeUnboxFileIsSelectedGet) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }


                // read SafeUnbox(file.isSelected) ? VISIBLE : GONE
                fileSelectedImageClickableVisibleGone = ((fileIsSelectedGetSafeUnboxFileIsSelectedGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x70L) != 0) {

                // The attributes are read under 0x70 rather than 0x50 because the folder test is
                // also needed when only the shared flag changed.
                if (file != null) {
                    // read file.fileAttributes
                    fileGetFileAttributes = file.getFileAttributes();
                }


                if ((dirtyFlags & 0x50L) != 0) {

                        if (fileGetFileAttributes != null) {
                            // read file.fileAttributes.name
                            fileGetName = fileGetFileAttributes.getName();
                            // read file.fileAttributes.favorite
                            fileAttributesGetFavorite = fileGetFileAttributes.getFavorite();
                        }


                        // read SafeUnbox(file.fileAttributes.favorite)
                        fileAttributesGetFavoriteSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(fileAttributesGetFavorite);
                    if((dirtyFlags & 0x50L) != 0) {
                        if(fileAttributesGetFavoriteSafeUnbox) {
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }
                    }


                        // read SafeUnbox(file.fileAttributes.favorite) ? VISIBLE : GONE
                        fileAttributesGetFavoriteBoolean0VISIBLEGONE = ((fileAttributesGetFavoriteSafeUnbox) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }


                    // With no attributes, isFolder stays null and unboxes to false, so the item is
                    // treated as a file.
                    if (fileGetFileAttributes != null) {
                        // read file.fileAttributes.isFolder
                        fileAttributesFolderGetIsFolder = fileGetFileAttributes.isFolder();
                    }


                    // read SafeUnbox(file.fileAttributes.isFolder)
                    fileAttributesFolderGetIsFolderBoolean0 = androidx.databinding.ViewDataBinding.safeUnbox(fileAttributesFolderGetIsFolder);
                if((dirtyFlags & 0x70L) != 0) {
                    if(fileAttributesFolderGetIsFolderBoolean0) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }


                    // read !SafeUnbox(file.fileAttributes.isFolder)
                    fileAttributesNotFolder = !fileAttributesFolderGetIsFolderBoolean0;
                // 0x2000 is set exactly when the item is a folder, as is 0x10000. The next block
                // uses these bits to decide whether the shared flag must be read.
                if((dirtyFlags & 0x70L) != 0) {
                    if(fileAttributesNotFolder) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
        }
    }
    // The shared flag is unboxed only for folders. For a file the file card is shown whatever the
    // flag says, and isSharedWithMeSafeUnboxIsSharedWithMe keeps its false default unread.
    if ((dirtyFlags & 0x12000L) != 0) {
            // read SafeUnbox(isSharedWithMe)
            isSharedWithMeSafeUnboxIsSharedWithMe = androidx.databinding.ViewDataBinding.safeUnbox(isSharedWithMe);
        if((dirtyFlags & 0x10000L) != 0) {

            // read !SafeUnbox(isSharedWithMe)
            isNotSharedWithMe = !isSharedWithMeSafeUnboxIsSharedWithMe;
        }
    }
    // Worked cases: a file gives file card VISIBLE and folder card GONE. A folder shared with me
    // gives file card VISIBLE and folder card GONE. A folder not shared with me gives file card
    // GONE and folder card VISIBLE. In each case exactly one of the two cards is visible.
    if ((dirtyFlags & 0x70L) != 0) {

            // read !SafeUnbox(file.fileAttributes.isFolder) ? true : SafeUnbox(isSharedWithMe)
            fileCardShown = ((fileAttributesNotFolder) ? (true) : (isSharedWithMeSafeUnboxIsSharedWithMe));
            // read SafeUnbox(file.fileAttributes.isFolder) ? !SafeUnbox(isSharedWithMe) : false
            folderCardShown = ((fileAttributesFolderGetIsFolderBoolean0) ? (isNotSharedWithMe) : (false));
        if((dirtyFlags & 0x70L) != 0) {
            if(fileCardShown) {
                    dirtyFlags |= 0x400L;
            }
            else {
                    dirtyFlags |= 0x200L;
            }
        }
        if((dirtyFlags & 0x70L) != 0) {
            if(folderCardShown) {
                    dirtyFlags |= 0x40000L;
            }
            else {
                    dirtyFlags |= 0x20000L;
            }
        }


            fileCardVisibleGone = ((fileCardShown) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            folderCardVisibleGone = ((folderCardShown) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    // These values are drawn from the file alone; the same name goes to both gridDocumentName and
    // mboundView15.
    if ((dirtyFlags & 0x50L) != 0) {
        // api target 1

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.gridDocumentName, fileGetName);
        // The adapter functions receive the whole file, which may be null.
        com.zoho.work.drive.module.files.FileBindingAdaptersKt.bindImageDrawable(this.itemFileGridDocumentTypeIcon, file);
        com.zoho.work.drive.module.files.FileBindingAdaptersKt.bindGridImageFromUrl(this.itemFileGridFileIv, file);
        com.zoho.work.drive.module.files.FileBindingAdaptersKt.setSelected(this.itemFileGridFolderCl, file);
        com.zoho.work.drive.module.files.FileBindingAdaptersKt.bindImageFromUrl(this.itemFileGridFolderIv, file);
        this.itemFileGridSelectionLayout.setVisibility(fileSelectedImageClickableVisibleGone);
        com.zoho.work.drive.module.files.FileBindingAdaptersKt.setUploadCompletedProgress(this.itemFileGridUploadProgress, file);
        this.mainListGridFavouriteIcon.setVisibility(fileAttributesGetFavoriteBoolean0VISIBLEGONE);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView15, fileGetName);
    }
    // One listener is set on both cards and both more icons; onClick receives the clicked view,
    // which is how a click on each of them can be told apart.
    if ((dirtyFlags & 0x42L) != 0) {
        // api target 1

        this.itemFileGridFileCv.setOnClickListener(clickListener);
        this.itemFileGridFileMoreIv.setOnClickListener(clickListener);
        this.itemFileGridFolderCv.setOnClickListener(clickListener);
        this.itemFileGridFolderMoreIv.setOnClickListener(clickListener);
    }
    if ((dirtyFlags & 0x70L) != 0) {
        // api target 1

        this.itemFileGridFileCv.setVisibility(fileCardVisibleGone);
        this.itemFileGridFolderCv.setVisibility(folderCardVisibleGone);
    }
    // 0x51: the more icon depends on both the file and the file type, so a change to either
    // reapplies it.
    if ((dirtyFlags & 0x51L) != 0) {
        // api target 1

        com.zoho.work.drive.module.files.FileBindingAdaptersKt.setMoreIcon(this.itemFileGridFileMoreIv, file, fileType);
    }
    // Both offline icons get the same offlineInfo, which may be null.
    if ((dirtyFlags & 0x44L) != 0) {
        // api target 1

        com.zoho.work.drive.module.files.FileBindingAdaptersKt.setOfflineIcon(this.itemFileGridFolderOfflineIc, offlineInfo);
        com.zoho.work.drive.module.files.FileBindingAdaptersKt.setOfflineIcon(this.itemFileGridOfflineIc, offlineInfo);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): fileType
      flag 1 (0x2L): clickListener
      flag 2 (0x4L): offlineInfo
      flag 3 (0x8L): fileData
      flag 4 (0x10L): file
      flag 5 (0x20L): isSharedWithMe
      flag 6 (0x40L): null
      flag 7 (0x80L): SafeUnbox(file.fileAttributes.favorite) ? VISIBLE : GONE
      flag 8 (0x100L): SafeUnbox(file.fileAttributes.favorite) ? VISIBLE : GONE
      flag 9 (0x200L): (!SafeUnbox(file.fileAttributes.isFolder) ? true : SafeUnbox(isSharedWithMe)) ? VISIBLE : GONE
      flag 10 (0x400L): (!SafeUnbox(file.fileAttributes.isFolder) ? true : SafeUnbox(isSharedWithMe)) ? VISIBLE : GONE
      flag 11 (0x800L): SafeUnbox(file.isSelected) ? VISIBLE : GONE
      flag 12 (0x1000L): SafeUnbox(file.isSelected) ? VISIBLE : GONE
      flag 13 (0x2000L): !SafeUnbox(file.fileAttributes.isFolder) ? true : SafeUnbox(isSharedWithMe)
      flag 14 (0x4000L): !SafeUnbox(file.fileAttributes.isFolder) ? true : SafeUnbox(isSharedWithMe)
      flag 15 (0x8000L): SafeUnbox(file.fileAttributes.isFolder) ? !SafeUnbox(isSharedWithMe) : false
      flag 16 (0x10000L): SafeUnbox(file.fileAttributes.isFolder) ? !SafeUnbox(isSharedWithMe) : false
      flag 17 (0x20000L): (SafeUnbox(file.fileAttributes.isFolder) ? !SafeUnbox(isSharedWithMe) : false) ? VISIBLE : GONE
      flag 18 (0x40000L): (SafeUnbox(file.fileAttributes.isFolder) ? !SafeUnbox(isSharedWithMe) : false) ? VISIBLE : GONE
  flag mapping end*/
}
