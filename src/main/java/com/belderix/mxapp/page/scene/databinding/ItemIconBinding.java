/*
 * Gives typed access to the item_icon layout: one ImageView, ivIcon, inside a LinearLayout root.
 * inflate builds the tree, and bind looks up ivIcon by id before building the holder.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.page.scene.R;

public final class ItemIconBinding implements ViewBinding {
  /**
   * root backs getRoot, and bind gives the public rootView field below the same cast view, so the
   * two always refer to one LinearLayout.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout rootView;

  private ItemIconBinding(@NonNull LinearLayout root, @NonNull ImageView ivIcon,
      @NonNull LinearLayout rootView) {
    this.root = root;
    this.ivIcon = ivIcon;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIconBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // ivIcon is the only lookup that can fail. When it is absent, the block is left with id
      // still set to R.id.iv_icon, and the exception names it.
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      LinearLayout rootView1 = (LinearLayout) rootView;

      return new ItemIconBinding((LinearLayout) rootView, ivIcon, rootView1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
