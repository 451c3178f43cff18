/*
 * Wraps the item_create_scene layout, whose root is a CreateSceneItemView. inflate builds the tree
 * and bind casts it. The cast result is stored twice: as the private root and as the public
 * sceneItem field.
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

public final class ItemCreateSceneBinding implements ViewBinding {
  @NonNull
  private final CreateSceneItemView rootView;

  @NonNull
  public final CreateSceneItemView sceneItem;

  private ItemCreateSceneBinding(@NonNull CreateSceneItemView rootView,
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
  public static ItemCreateSceneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCreateSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_create_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCreateSceneBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // sceneItem is the root view itself, not a child found by id, so getRoot() and sceneItem
    // always return the same object and no missing-view error can occur. A root of any other type
    // throws ClassCastException.
    CreateSceneItemView sceneItem = (CreateSceneItemView) rootView;

    return new ItemCreateSceneBinding((CreateSceneItemView) rootView, sceneItem);
  }
}
