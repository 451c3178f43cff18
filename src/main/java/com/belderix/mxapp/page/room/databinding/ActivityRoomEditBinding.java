/*
 * Binds the room-editing layout: two room-level setting items, the lists of devices inside and
 * outside the room, their surrounding containers, a label and the top bar. inflate builds
 * R.layout.activity_room_edit and hands its root to bind. bind resolves nine required children by
 * id, so a screen can read them as final fields instead of repeating lookups. An instance exists
 * only if every lookup succeeded.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.widget.SettingItemView;
import com.belderix.module_base.widget.TopBarView;
import com.belderix.mxapp.page.room.R;

public final class ActivityRoomEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clDeviceOutside;

  @NonNull
  public final RecyclerView deviceOutsideList;

  @NonNull
  public final FrameLayout layoutWrapper;

  @NonNull
  public final RecyclerView roomDeviceList;

  /**
   * roomName and roomWrapper share the SettingItemView type, so only their ids tell them apart. If
   * the two ids were swapped in the layout, bind would still succeed with the fields crossed.
   */
  @NonNull
  public final SettingItemView roomName;

  @NonNull
  public final SettingItemView roomWrapper;

  @NonNull
  public final TopBarView toolbar;

  @NonNull
  public final TextView tvDeviceOutsideRoom;

  @NonNull
  public final View wrapper;

  private ActivityRoomEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clDeviceOutside, @NonNull RecyclerView deviceOutsideList,
      @NonNull FrameLayout layoutWrapper, @NonNull RecyclerView roomDeviceList,
      @NonNull SettingItemView roomName, @NonNull SettingItemView roomWrapper,
      @NonNull TopBarView toolbar, @NonNull TextView tvDeviceOutsideRoom, @NonNull View wrapper) {
    this.rootView = rootView;
    this.clDeviceOutside = clDeviceOutside;
    this.deviceOutsideList = deviceOutsideList;
    this.layoutWrapper = layoutWrapper;
    this.roomDeviceList = roomDeviceList;
    this.roomName = roomName;
    this.roomWrapper = roomWrapper;
    this.toolbar = toolbar;
    this.tvDeviceOutsideRoom = tvDeviceOutsideRoom;
    this.wrapper = wrapper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRoomEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoomEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is kept separate from inflation so that the returned root is always the layout's
    // own top view. parent is used for layout parameters and, when attachToParent is true, must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.activity_room_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoomEditBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    // Nine ids are checked in this fixed order, and the first null ends the block. If
    // layout_wrapper is missing, the three lookups after it never run, and the error names
    // layout_wrapper even if later views are missing too.
    missingId: {
      id = R.id.cl_device_outside;
      // findChildViewById searches the descendants of rootView, so these views may sit at any
      // nesting depth inside it, but rootView itself never matches.
      ConstraintLayout clDeviceOutside = ViewBindings.findChildViewById(rootView, id);
      if (clDeviceOutside == null) {
        break missingId;
      }

      id = R.id.device_outside_list;
      RecyclerView deviceOutsideList = ViewBindings.findChildViewById(rootView, id);
      if (deviceOutsideList == null) {
        break missingId;
      }

      id = R.id.layout_wrapper;
      FrameLayout layoutWrapper = ViewBindings.findChildViewById(rootView, id);
      if (layoutWrapper == null) {
        break missingId;
      }

      id = R.id.room_device_list;
      RecyclerView roomDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (roomDeviceList == null) {
        break missingId;
      }

      id = R.id.room_name;
      SettingItemView roomName = ViewBindings.findChildViewById(rootView, id);
      if (roomName == null) {
        break missingId;
      }

      id = R.id.room_wrapper;
      SettingItemView roomWrapper = ViewBindings.findChildViewById(rootView, id);
      if (roomWrapper == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_device_outside_room;
      TextView tvDeviceOutsideRoom = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceOutsideRoom == null) {
        break missingId;
      }

      id = R.id.wrapper;
      View wrapper = ViewBindings.findChildViewById(rootView, id);
      if (wrapper == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast. Any other top element makes bind fail
      // with ClassCastException after all nine lookups have passed.
      return new ActivityRoomEditBinding((ConstraintLayout) rootView, clDeviceOutside,
          deviceOutsideList, layoutWrapper, roomDeviceList, roomName, roomWrapper, toolbar,
          tvDeviceOutsideRoom, wrapper);
    }
    // getResourceName maps the failing id to its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
