/*
 * Binds the three views of the activity_create_room_guide layout: a button, a RecyclerView and a
 * text view. The inflate overloads create the view tree, and bind checks that each child id is
 * present before building the immutable holder. Callers use getRoot as the content view and fill
 * roomList through its own adapter.
 */
package com.belderix.mxapp.page.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.widget.ShapeableButton;
import com.belderix.mxapp.page.home.R;

/**
 * Each field is set once in the constructor, so rebinding a new tree means calling bind again for
 * a new instance.
 */
public final class ActivityCreateRoomGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableButton btnNext;

  @NonNull
  public final RecyclerView roomList;

  @NonNull
  public final TextView roomManage;

  private ActivityCreateRoomGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableButton btnNext, @NonNull RecyclerView roomList,
      @NonNull TextView roomManage) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.roomList = roomList;
    this.roomManage = roomManage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateRoomGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateRoomGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets the parent provide layout parameters while the method still
    // receives the layout's own root to bind.
    View root = inflater.inflate(R.layout.activity_create_room_guide, parent, false);
    if (attachToParent) {
      // The root is added only on request; the caller must then pass a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateRoomGuideBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_next;
      ShapeableButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      // The generic lookup casts to the declared type on assignment, so a room_list id on a
      // non-RecyclerView fails with ClassCastException instead of returning null.
      id = R.id.room_list;
      RecyclerView roomList = ViewBindings.findChildViewById(rootView, id);
      if (roomList == null) {
        break missingId;
      }

      id = R.id.room_manage;
      TextView roomManage = ViewBindings.findChildViewById(rootView, id);
      if (roomManage == null) {
        break missingId;
      }

      return new ActivityCreateRoomGuideBinding((ConstraintLayout) rootView, btnNext, roomList,
          roomManage);
    }
    // For example, a layout without room_manage fails after the first two lookups succeed, and the
    // message reports room_manage by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
