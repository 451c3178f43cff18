/*
 * Finds the four child views of an inflated pairing row and keeps typed references to them on one
 * immutable object. Either inflate overload builds the view and passes it to bind. bind looks each
 * id up below the root in a fixed order and builds the binding only when all four are found;
 * otherwise it throws.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.page_pair.R;

/**
 * Holds the views of the item_pairing layout: a device being paired, its failure text and its state
 * icon.
 */
public final class ItemPairingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView ivState;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView tvFailed;

  private ItemPairingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView icon,
      @NonNull ImageView ivState,
      @NonNull TextView name,
      @NonNull TextView tvFailed) {
    this.rootView = rootView;
    this.icon = icon;
    this.ivState = ivState;
    this.name = name;
    this.tvFailed = tvFailed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPairingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPairingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater take layout params from it while still
    // returning the row's own root, which is then added by hand when asked. attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_pairing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPairingBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Each failed lookup breaks out of this block past the return, leaving id set to the view that
    // was not found.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iv_state;
      ImageView ivState = ViewBindings.findChildViewById(rootView, id);
      if (ivState == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.tv_failed;
      TextView tvFailed = ViewBindings.findChildViewById(rootView, id);
      if (tvFailed == null) {
        break missingId;
      }

      return new ItemPairingBinding((LinearLayout) rootView, icon, ivState, name, tvFailed);
    }
    // For example, a row without tv_failed ends here with id = R.id.tv_failed, and the message
    // carries that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
