/*
 * Binds the item_switch_auto_scene layout, a LinearLayout root holding two ImageViews and a
 * TextView, to public final fields. Inflation and binding are split so that an existing tree can
 * go straight to bind. Both inflate overloads route through bind, which checks each of the three
 * IDs in turn. It returns an instance from the private constructor only when all three views are
 * found.
 */
package com.belderix.mxapp.page.scene.databinding;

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

import com.belderix.mxapp.page.scene.R;

public final class ItemSwitchAutoSceneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView autoSceneIcon;

  @NonNull
  public final TextView autoSceneName;

  @NonNull
  public final ImageView ivSelect;

  private ItemSwitchAutoSceneBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView autoSceneIcon, @NonNull TextView autoSceneName,
      @NonNull ImageView ivSelect) {
    this.rootView = rootView;
    this.autoSceneIcon = autoSceneIcon;
    this.autoSceneName = autoSceneName;
    this.ivSelect = ivSelect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSwitchAutoSceneBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's XML layout attributes produce no layout parameters. Use the
    // three-argument form with a parent when those attributes matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSwitchAutoSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_switch_auto_scene, parent, false);
    // Adding the view here instead of passing true to the inflater keeps root pointing at the
    // inflated LinearLayout. This matches what bind expects. parent must be non-null whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSwitchAutoSceneBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.auto_scene_icon;
      // The lookup searches below rootView. Its typed assignment throws ClassCastException if the
      // view with this ID is not an ImageView.
      ImageView autoSceneIcon = ViewBindings.findChildViewById(rootView, id);
      if (autoSceneIcon == null) {
        break missingId;
      }

      id = R.id.auto_scene_name;
      TextView autoSceneName = ViewBindings.findChildViewById(rootView, id);
      if (autoSceneName == null) {
        break missingId;
      }

      id = R.id.iv_select;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      // Casting only after every lookup has passed means a missing child is always reported before
      // a root that is not a LinearLayout can fail the cast.
      return new ItemSwitchAutoSceneBinding((LinearLayout) rootView, autoSceneIcon, autoSceneName,
          ivSelect);
    }
    // For example, if iv_select is the only missing view, the first two lookups pass, id ends as
    // R.id.iv_select, and getResourceName turns it into the resource name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
