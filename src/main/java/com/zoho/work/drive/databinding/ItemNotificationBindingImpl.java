/*
 * Connects the notification row's views to three variables and redraws only the parts that
 * changed. The setters for content and event store the value, set a bit in mDirtyFlags and request
 * a rebind. executeBindings then takes and clears those bits under the lock and updates the
 * content text, the avatar image and the time view, depending on which bits were set. The
 * constructor maps six slots from the inflated tree, hands the three views with ids to the parent
 * and keeps the two untagged views itself.
 */
package com.zoho.work.drive.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.zoho.work.drive.R;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;

/**
 * Concrete binding for item_notification: finds its views by id and keeps the variables it is given.
 */
public class ItemNotificationBindingImpl extends ItemNotificationBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // These three views fill slots 1 to 3, and the private constructor casts them in that same
    // order, so the slot numbers and the casts must stay in step.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.btn_notification_action, 1);
    sViewsWithIds.put(R.id.card_notification, 2);
    sViewsWithIds.put(R.id.text_notification_content, 3);
  }

  // views without ids, bound by the layout's expressions (binding_4: avatarImage, binding_5: timeForNotification)
  @NonNull
  private final android.widget.ImageView mboundView4;
  @NonNull
  private final android.widget.TextView mboundView5;
  /**
   * Starts with every bit set, so all bindings count as pending until invalidateAll in the
   * constructor narrows the flags to 0x1. Bit 0x1 means a full refresh, 0x2 means
   * notificationContent changed and 0x4 means notificationWithEvent changed.
   */
  private long mDirtyFlags = -1L;

  public ItemNotificationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Asks mapBindings for six slots, 0 to 5: the three ids listed in sViewsWithIds plus the two
    // untagged views at slots 4 and 5.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private ItemNotificationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 0 means no observable fields are tracked, which matches onFieldChange
    // returning false.
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]);
    this.mboundView4 = (android.widget.ImageView) bindings[4];
    // Clears the tag that mapBindings used to locate this view.
    this.mboundView4.setTag(null);
    this.mboundView5 = (android.widget.TextView) bindings[5];
    this.mboundView5.setTag(null);
    // Stores this binding on the root view so it can be looked up from that view; invalidateAll
    // then schedules the first full pass.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns rather than ORs, because 0x1 alone is enough: both masks in executeBindings
      // include it.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any set bit counts as pending, including the initial -1.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Each matched id is cast to the setter's type, so a value of the wrong type throws
    // ClassCastException. An unknown id returns false.
    if (com.zoho.work.drive.BR.permission == variableId) {
      setPermission((java.lang.Object) variable);
      return true;
    }
    if (com.zoho.work.drive.BR.notificationContent == variableId) {
      setNotificationContent((java.lang.CharSequence) variable);
      return true;
    }
    if (com.zoho.work.drive.BR.notificationWithEvent == variableId) {
      setNotificationWithEvent((java.lang.Object) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setPermission(@Nullable java.lang.Object permission) {
    this.mPermission = permission;
  }

  @Override
  public void setNotificationWithEvent(@Nullable java.lang.Object notificationWithEvent) {
    this.mNotificationWithEvent = notificationWithEvent;
    synchronized(this) {
      // Bit 0x4 selects only the avatar and time update in executeBindings.
      mDirtyFlags |= 0x4L;
    }
    requestRebind();
  }

  @Override
  public void setNotificationContent(@Nullable java.lang.CharSequence notificationContent) {
    this.mNotificationContent = notificationContent;
    synchronized(this) {
      // Bit 0x2 selects only the content text update.
      mDirtyFlags |= 0x2L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing inside the lock means a setter that runs during the pass adds its bit
      // for the next pass instead of having it wiped.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Mask 0x3 means a full refresh or a content change. For example, after only
    // setNotificationContent the flags are 0x2: 0x2 & 0x3 = 2, so the text is set, while 0x2 & 0x5
    // = 0, so the avatar and time are skipped.
    if ((dirtyFlags & 0x3L) != 0) {
      this.textNotificationContent.setText(mNotificationContent);
    }
    if ((dirtyFlags & 0x5L) != 0) {
      // Anything that is not a NotificationWithEvents, including null, yields a null notification,
      // and both adapters receive that null.
      com.zoho.workdrive.webservice.data.model.Notification notification = mNotificationWithEvent instanceof com.zoho.workdrive.webservice.data.model.NotificationWithEvents
          ? ((com.zoho.workdrive.webservice.data.model.NotificationWithEvents) mNotificationWithEvent).getNotification() : null;
      com.zoho.work.drive.module.notification.NotificationBindingAdapterKt.setAvatarImage(this.mboundView4, notification);
      com.zoho.work.drive.module.notification.NotificationBindingAdapterKt.setNotificationTime(this.mboundView5, notification);
    }
  }
}
