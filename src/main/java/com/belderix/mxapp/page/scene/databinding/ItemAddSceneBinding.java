/*
 * Binds the item_add_scene layout, whose root is a CreateSceneItemView and which needs no child
 * lookups. bind checks only that the root is non-null and of that type. It then stores the root
 * twice, once as the root and once as sceneItem.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belderix.mxapp.page.scene.R;
import com.belderix.mxapp.page.scene.widget.CreateSceneItemView;

public final class ItemAddSceneBinding implements ViewBinding {
  @NonNull
  private final CreateSceneItemView rootView;

  /**
   * Same object as the root returned by getRoot.
   */
  @NonNull
  public final CreateSceneItemView sceneItem;

  private ItemAddSceneBinding(@NonNull CreateSceneItemView rootView,
      @NonNull CreateSceneItemView sceneItem) {
    this.rootView = rootView;
    this.sceneItem = sceneItem;
  }

  @Override
  @NonNull
  public CreateSceneItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddSceneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_add_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddSceneBinding bind(@NonNull View rootView) {
    // An explicit null check stands in place of ID lookups, since there are no children to find; a
    // null root fails with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a CreateSceneItemView, before any
    // holder is built.
    CreateSceneItemView sceneItem = (CreateSceneItemView) rootView;

    return new ItemAddSceneBinding((CreateSceneItemView) rootView, sceneItem);
  }
}
