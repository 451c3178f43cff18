/*
 * Binds the popwindow_room_manager layout, a FrameLayout root holding seven required views: device
 * count texts, device and room manage containers, a ShapeableLinearLayout and a
 * MaxHeightRecyclerView room list. inflate builds the tree without attaching it, optionally adds
 * it to the parent, and passes it to bind. bind resolves the seven views in a fixed order and
 * constructs the holder only when all exist. The first absent view aborts binding with a
 * NullPointerException naming its resource.
 */
package com.belderix.mxapp.page.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.lib_widget.shapeable.ShapeableLinearLayout;
import com.belderix.module_base.widget.MaxHeightRecyclerView;
import com.belderix.mxapp.page.room.R;

public final class PopwindowRoomManagerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView allDeviceCount;

  @NonNull
  public final ConstraintLayout allDeviceManage;

  @NonNull
  public final TextView deviceCount;

  @NonNull
  public final ConstraintLayout deviceManage;

  @NonNull
  public final ShapeableLinearLayout llRoot;

  @NonNull
  public final MaxHeightRecyclerView roomList;

  @NonNull
  public final ConstraintLayout roomManage;

  private PopwindowRoomManagerBinding(@NonNull FrameLayout rootView,
      @NonNull TextView allDeviceCount, @NonNull ConstraintLayout allDeviceManage,
      @NonNull TextView deviceCount, @NonNull ConstraintLayout deviceManage,
      @NonNull ShapeableLinearLayout llRoot, @NonNull MaxHeightRecyclerView roomList,
      @NonNull ConstraintLayout roomManage) {
    this.rootView = rootView;
    this.allDeviceCount = allDeviceCount;
    this.allDeviceManage = allDeviceManage;
    this.deviceCount = deviceCount;
    this.deviceManage = deviceManage;
    this.llRoot = llRoot;
    this.roomList = roomList;
    this.roomManage = roomManage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopwindowRoomManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopwindowRoomManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the FrameLayout root itself is returned for bind. The parent
    // contributes only layout params and must be non-null when attachToParent is true, since
    // addView is then called on it.
    View root = inflater.inflate(R.layout.popwindow_room_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopwindowRoomManagerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a failure can report which view is missing.
    int id;
    missingId: {
      // Lookups run in field order and the first null ends the block. For example, if
      // all_device_count and all_device_manage exist but device_count does not, id is left at
      // R.id.device_count and later views are never searched.
      id = R.id.all_device_count;
      TextView allDeviceCount = ViewBindings.findChildViewById(rootView, id);
      if (allDeviceCount == null) {
        break missingId;
      }

      id = R.id.all_device_manage;
      ConstraintLayout allDeviceManage = ViewBindings.findChildViewById(rootView, id);
      if (allDeviceManage == null) {
        break missingId;
      }

      id = R.id.device_count;
      TextView deviceCount = ViewBindings.findChildViewById(rootView, id);
      if (deviceCount == null) {
        break missingId;
      }

      id = R.id.device_manage;
      ConstraintLayout deviceManage = ViewBindings.findChildViewById(rootView, id);
      if (deviceManage == null) {
        break missingId;
      }

      // ll_root is looked up as a descendant like the others, so it must sit under the FrameLayout
      // root rather than be the root itself.
      id = R.id.ll_root;
      ShapeableLinearLayout llRoot = ViewBindings.findChildViewById(rootView, id);
      if (llRoot == null) {
        break missingId;
      }

      // The room list must be a MaxHeightRecyclerView from the base widget module; a plain view at
      // this id fails with ClassCastException on assignment.
      id = R.id.room_list;
      MaxHeightRecyclerView roomList = ViewBindings.findChildViewById(rootView, id);
      if (roomList == null) {
        break missingId;
      }

      id = R.id.room_manage;
      ConstraintLayout roomManage = ViewBindings.findChildViewById(rootView, id);
      if (roomManage == null) {
        break missingId;
      }

      // Every child was found at this point; the root must be a FrameLayout, or this cast throws
      // even though all lookups succeeded.
      return new PopwindowRoomManagerBinding((FrameLayout) rootView, allDeviceCount, allDeviceManage,
          deviceCount, deviceManage, llRoot, roomList, roomManage);
    }
    // id still holds the lookup that returned null, and getResourceName turns it into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
