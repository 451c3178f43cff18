/*
 * Gives the room-management screen typed access to its create-room row, room list and top bar.
 * inflate builds R.layout.activity_room_manage, and bind looks up the three children in turn. A
 * missing child aborts with an exception carrying its resource name; otherwise the root and
 * children are wrapped in a new instance.
 */
package com.belderix.mxapp.page.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.widget.TopBarView;
import com.belderix.mxapp.page.room.R;

public final class ActivityRoomManageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The view with id create_room must be a LinearLayout or a subclass. The lookup's result is cast
   * to the declared type on assignment, so a different view class fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout createRoom;

  @NonNull
  public final RecyclerView roomList;

  @NonNull
  public final TopBarView toolbar;

  private ActivityRoomManageBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout createRoom, @NonNull RecyclerView roomList,
      @NonNull TopBarView toolbar) {
    this.rootView = rootView;
    this.createRoom = createRoom;
    this.roomList = roomList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRoomManageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the returned root is not in any hierarchy and gets no
    // container layout parameters until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoomManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root itself. The optional addView
    // below is what attaches it, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_room_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoomManageBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.create_room;
      LinearLayout createRoom = ViewBindings.findChildViewById(rootView, id);
      if (createRoom == null) {
        break missingId;
      }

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

      // The cast needs a ConstraintLayout root; it runs only after all three lookups succeeded.
      return new ActivityRoomManageBinding((ConstraintLayout) rootView, createRoom, roomList,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
