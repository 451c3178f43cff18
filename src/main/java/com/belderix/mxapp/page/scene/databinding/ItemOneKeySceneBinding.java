/*
 * Holds the views of the item_one_key_scene row under a ConstraintLayout root: a CircleStateView
 * action, a MarqueeTextView description, an icon, a name and a wrapper view. inflate produces the
 * root unattached, adds it to the parent only on request, then calls bind. bind finds the five
 * children in a fixed order and throws a NullPointerException naming the first absent id, so every
 * public field of a returned binding is set.
 */
package com.belderix.mxapp.page.scene.databinding;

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

import com.belderix.lib_widget.CircleStateView;
import com.belderix.module_base.widget.MarqueeTextView;
import com.belderix.mxapp.page.scene.R;

public final class ItemOneKeySceneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleStateView oneKeyAction;

  @NonNull
  public final MarqueeTextView oneKeyDesc;

  @NonNull
  public final ImageView oneKeyIcon;

  @NonNull
  public final TextView oneKeyName;

  /**
   * Declared as View, so bind checks only that something exists under view_wrapper, not which
   * widget class it is.
   */
  @NonNull
  public final View viewWrapper;

  private ItemOneKeySceneBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleStateView oneKeyAction, @NonNull MarqueeTextView oneKeyDesc,
      @NonNull ImageView oneKeyIcon, @NonNull TextView oneKeyName, @NonNull View viewWrapper) {
    this.rootView = rootView;
    this.oneKeyAction = oneKeyAction;
    this.oneKeyDesc = oneKeyDesc;
    this.oneKeyIcon = oneKeyIcon;
    this.oneKeyName = oneKeyName;
    this.viewWrapper = viewWrapper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOneKeySceneBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is returned without layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOneKeySceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_one_key_scene, parent, false);
    // Done after inflation, not by inflate itself, because inflate with attachToRoot true returns
    // the parent instead of the new row.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOneKeySceneBinding bind(@NonNull View rootView) {
    int id;
    // Each failed check breaks out of this labeled block to the shared error path, skipping the
    // constructor.
    missingId: {
      id = R.id.one_key_action;
      CircleStateView oneKeyAction = ViewBindings.findChildViewById(rootView, id);
      if (oneKeyAction == null) {
        break missingId;
      }

      id = R.id.one_key_desc;
      MarqueeTextView oneKeyDesc = ViewBindings.findChildViewById(rootView, id);
      if (oneKeyDesc == null) {
        break missingId;
      }

      id = R.id.one_key_icon;
      ImageView oneKeyIcon = ViewBindings.findChildViewById(rootView, id);
      if (oneKeyIcon == null) {
        break missingId;
      }

      id = R.id.one_key_name;
      TextView oneKeyName = ViewBindings.findChildViewById(rootView, id);
      if (oneKeyName == null) {
        break missingId;
      }

      // view_wrapper is also an id in the my-scene row, but the search covers only this row's
      // tree, so the shared name does not collide.
      id = R.id.view_wrapper;
      View viewWrapper = ViewBindings.findChildViewById(rootView, id);
      if (viewWrapper == null) {
        break missingId;
      }

      return new ItemOneKeySceneBinding((ConstraintLayout) rootView, oneKeyAction, oneKeyDesc,
          oneKeyIcon, oneKeyName, viewWrapper);
    }
    // Example: if one_key_icon is missing, one_key_action and one_key_desc were found and id is
    // R.id.one_key_icon. The exception names that entry, and one_key_name is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
