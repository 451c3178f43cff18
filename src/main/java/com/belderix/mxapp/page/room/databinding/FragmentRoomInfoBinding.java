/*
 * Binds the fragment_room_info layout, whose ConstraintLayout root holds a LinearLayout, a
 * RecyclerView and a TextView. inflate builds the tree and passes it to bind, which finds
 * layout_add, rv_device and tv_add in that order and throws on the first that is absent. Only a
 * full set reaches the private constructor.
 */
package com.belderix.mxapp.page.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.page.room.R;

/**
 * Binding for fragment_room_info: the room's scene and device grid and the add-device prompt shown
 * when it is empty.
 */
public final class FragmentRoomInfoBinding implements ViewBinding {
  /**
   * Set from a cast in bind, so a root that is not a ConstraintLayout fails with
   * ClassCastException before any binding exists.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout layoutAdd;

  @NonNull
  public final RecyclerView rvDevice;

  @NonNull
  public final TextView tvAdd;

  private FragmentRoomInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout layoutAdd, @NonNull RecyclerView rvDevice, @NonNull TextView tvAdd) {
    this.rootView = rootView;
    this.layoutAdd = layoutAdd;
    this.rvDevice = rvDevice;
    this.tvAdd = tvAdd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent.
   */
  @NonNull
  public static FragmentRoomInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoomInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the view is added to parent below only if attachToParent
    // is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_room_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoomInfoBinding bind(@NonNull View rootView) {
    int id;
    // On a missing view the break leaves id at that view's id, which the code after the block
    // reports.
    missingId: {
      id = R.id.layout_add;
      LinearLayout layoutAdd = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdd == null) {
        break missingId;
      }

      id = R.id.rv_device;
      RecyclerView rvDevice = ViewBindings.findChildViewById(rootView, id);
      if (rvDevice == null) {
        break missingId;
      }

      id = R.id.tv_add;
      TextView tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      return new FragmentRoomInfoBinding((ConstraintLayout) rootView, layoutAdd, rvDevice, tvAdd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
