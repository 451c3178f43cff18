/*
 * Gives the room-selection screen typed access to its room list and top bar. inflate builds
 * R.layout.activity_room_select and hands the root to bind. bind finds both children by id and
 * returns a holder, or throws naming the first id that is missing.
 */
package com.belderix.mxapp.page.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.widget.TopBarView;
import com.belderix.mxapp.page.room.R;

public final class ActivityRoomSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView roomList;

  @NonNull
  public final TopBarView toolbar;

  private ActivityRoomSelectBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView roomList, @NonNull TopBarView toolbar) {
    this.rootView = rootView;
    this.roomList = roomList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRoomSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoomSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root comes back and can be bound. Attaching happens only
    // through addView below, and that call requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_room_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoomSelectBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    // room_list is checked before toolbar, so when both are missing the exception names room_list.
    missingId: {
      id = R.id.room_list;
      RecyclerView roomList = ViewBindings.findChildViewById(rootView, id);
      if (roomList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the layout's top element must be one for bind to
      // succeed.
      return new ActivityRoomSelectBinding((LinearLayout) rootView, roomList, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
