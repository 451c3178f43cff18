/*
 * Binds the room-permission layout: a select-all row with its icon, a role setting item, the room
 * list, a text view and the top bar. inflate builds R.layout.activity_room_permission and passes
 * the root to bind. bind checks six ids and returns a holder only when all are present. Otherwise
 * it throws with the name of the first missing id.
 */
package com.belderix.mxapp.page.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public final class ActivityRoomPermissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * layoutSelectAll and selectAll are separate views with their own ids, and bind requires both,
   * so removing either from the layout makes every bind call fail.
   */
  @NonNull
  public final ConstraintLayout layoutSelectAll;

  @NonNull
  public final TextView next;

  @NonNull
  public final SettingItemView role;

  @NonNull
  public final RecyclerView roomList;

  @NonNull
  public final ImageView selectAll;

  @NonNull
  public final TopBarView toolbar;

  private ActivityRoomPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutSelectAll, @NonNull TextView next,
      @NonNull SettingItemView role, @NonNull RecyclerView roomList,
      @NonNull ImageView selectAll, @NonNull TopBarView toolbar) {
    this.rootView = rootView;
    this.layoutSelectAll = layoutSelectAll;
    this.next = next;
    this.role = role;
    this.roomList = roomList;
    this.selectAll = selectAll;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRoomPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoomPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the layout's root, which is what bind
    // expects. parent only lends layout parameters unless attachToParent asks for addView, which
    // needs it non-null.
    View root = inflater.inflate(R.layout.activity_room_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoomPermissionBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    // Lookups go in this order: layout_select_all, next, role, room_list, select_all, toolbar. If
    // role and select_all are both missing, the error names role, since the block exits before
    // select_all is searched.
    missingId: {
      id = R.id.layout_select_all;
      ConstraintLayout layoutSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectAll == null) {
        break missingId;
      }

      id = R.id.next;
      TextView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.role;
      SettingItemView role = ViewBindings.findChildViewById(rootView, id);
      if (role == null) {
        break missingId;
      }

      id = R.id.room_list;
      RecyclerView roomList = ViewBindings.findChildViewById(rootView, id);
      if (roomList == null) {
        break missingId;
      }

      id = R.id.select_all;
      ImageView selectAll = ViewBindings.findChildViewById(rootView, id);
      if (selectAll == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The layout's top element must be a ConstraintLayout; otherwise this cast throws
      // ClassCastException rather than the missing-view error.
      return new ActivityRoomPermissionBinding((ConstraintLayout) rootView, layoutSelectAll, next,
          role, roomList, selectAll, toolbar);
    }
    // The numeric id is turned into its full resource name so the message identifies the layout
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
