/*
 * Wraps the item_smarthome_status layout in typed references to its two icons and two texts.
 * inflate builds the tree detached, attaches it to parent only when asked, then hands the root to
 * bind. bind finds each child by id in turn and either returns a binding over all four or throws,
 * naming the first id it could not find. bind casts the root to ConstraintLayout, so a layout with
 * any other root type fails with ClassCastException.
 */
package com.belderix.page.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belderix.page.smarthome.R;

/**
 * Holds typed references to the views of item_smarthome_status: a state icon, its label icon, a name text and a status text under a ConstraintLayout root.
 */
public final class ItemSmarthomeStatusBinding implements ViewBinding {
  /**
   * Private, and returned unchanged by getRoot, which is the only way callers reach the root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final ImageView statusLabel;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView status;

  private ItemSmarthomeStatusBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView statusIcon, @NonNull ImageView statusLabel, @NonNull TextView name, @NonNull TextView status) {
    this.rootView = rootView;
    this.statusIcon = statusIcon;
    this.statusLabel = statusLabel;
    this.name = name;
    this.status = status;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSmarthomeStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSmarthomeStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false even when attaching, so the View returned is always the layout
    // root. With true, the inflater would return parent instead, and bind would search the wrong
    // view.
    View root = inflater.inflate(R.layout.item_smarthome_status, parent, false);
    // A true flag with a null parent fails at addView, so attaching needs a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSmarthomeStatusBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id tried, so after any break it names the view that was missing.
    missingId: {
      id = R.id.status_icon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.status_label;
      ImageView statusLabel = ViewBindings.findChildViewById(rootView, id);
      if (statusLabel == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      return new ItemSmarthomeStatusBinding((ConstraintLayout) rootView, statusIcon, statusLabel, name, status);
    }
    // Converts that numeric id into its resource name, in package:type/entry form, so the message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
