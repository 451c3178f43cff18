/*
 * Binds the item_action_enum_v2 layout, whose root is a ShapeableConstraintLayout holding a
 * TextView under content and an ImageView under iv_open. It follows the same lookup order as
 * ItemActionEnumBinding, but the root type differs; getRoot returns that type and the cast in bind
 * requires it.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.lib_widget.shapeable.ShapeableConstraintLayout;
import com.belderix.mxapp.page.scene.R;

public final class ItemActionEnumV2Binding implements ViewBinding {
  @NonNull
  private final ShapeableConstraintLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView ivOpen;

  private ItemActionEnumV2Binding(@NonNull ShapeableConstraintLayout rootView,
      @NonNull TextView content, @NonNull ImageView ivOpen) {
    this.rootView = rootView;
    this.content = content;
    this.ivOpen = ivOpen;
  }

  @Override
  @NonNull
  public ShapeableConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActionEnumV2Binding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates with no parent, so the root gets no container layout
    // params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActionEnumV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_action_enum_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActionEnumV2Binding bind(@NonNull View rootView) {
    // id is set just before each lookup, so the thrown message names the view that was absent.
    int id;
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.iv_open;
      ImageView ivOpen = ViewBindings.findChildViewById(rootView, id);
      if (ivOpen == null) {
        break missingId;
      }

      // Requires a ShapeableConstraintLayout root; a plain ConstraintLayout root throws
      // ClassCastException here.
      return new ItemActionEnumV2Binding((ShapeableConstraintLayout) rootView, content, ivOpen);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
