/*
 * Gives typed access to the item_color layout: a plain View named colorView inside a LinearLayout
 * root. inflate builds the tree, and bind looks up colorView by id before building the holder.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.page.scene.R;

public final class ItemColorBinding implements ViewBinding {
  /**
   * bind sets root and the public rootView field from the same cast view, so both refer to one
   * LinearLayout, and getRoot returns root.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final View colorView;

  @NonNull
  public final LinearLayout rootView;

  private ItemColorBinding(@NonNull LinearLayout root, @NonNull View colorView,
      @NonNull LinearLayout rootView) {
    this.root = root;
    this.colorView = colorView;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemColorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.color_view;
      View colorView = ViewBindings.findChildViewById(rootView, id);
      if (colorView == null) {
        break missingId;
      }

      // The root is not looked up by id; it is just the passed view cast again. That is why this
      // step cannot fail the way the colorView lookup can.
      LinearLayout rootView1 = (LinearLayout) rootView;

      return new ItemColorBinding((LinearLayout) rootView, colorView, rootView1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
