/*
 * Binds item_pair_success to typed fields for a device row: a CustomizeSwitchView, an icon, a name
 * and a nested room list. Each inflate overload inflates the layout and passes the root to bind.
 * bind finds the four ids in order and stops at the first missing one. Otherwise it hands all four
 * views to the private constructor, and the holder keeps them unchanged.
 */
package com.belderix.page_pair.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.lib_widget.CustomizeSwitchView;
import com.belderix.page_pair.R;

/**
 * Holds the views of the item_pair_success layout: a paired device, its favourite switch and its
 * room grid.
 */
public final class ItemPairSuccessBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is a LinearLayout because bind casts the root to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds whatever view carries commonly_used_action, assigned to CustomizeSwitchView by bind's
   * typed lookup.
   */
  @NonNull
  public final CustomizeSwitchView commonlyUsedAction;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  @NonNull
  public final RecyclerView rvRoom;

  /**
   * Only bind calls this, so every field is set and none is null.
   */
  private ItemPairSuccessBinding(@NonNull LinearLayout rootView,
      @NonNull CustomizeSwitchView commonlyUsedAction,
      @NonNull ImageView icon,
      @NonNull TextView name,
      @NonNull RecyclerView rvRoom) {
    this.rootView = rootView;
    this.commonlyUsedAction = commonlyUsedAction;
    this.icon = icon;
    this.name = name;
    this.rvRoom = rvRoom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPairSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the row is not attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPairSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; a true attachToParent calls addView on parent, so parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.item_pair_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPairSuccessBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // The order is commonly_used_action, icon, name, rv_room. If the switch and the room list were
    // both absent, the break at the switch comes first, so only commonly_used_action is reported.
    missingId: {
      id = R.id.commonly_used_action;
      // The generic lookup casts on assignment, so a view with this id but another class throws
      // ClassCastException instead of reaching the throw below.
      CustomizeSwitchView commonlyUsedAction = ViewBindings.findChildViewById(rootView, id);
      if (commonlyUsedAction == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.rv_room;
      RecyclerView rvRoom = ViewBindings.findChildViewById(rootView, id);
      if (rvRoom == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ItemPairSuccessBinding((LinearLayout) rootView, commonlyUsedAction, icon, name, rvRoom);
    }
    // id keeps the value of the failed lookup, so the message names the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
