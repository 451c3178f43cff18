/*
 * Maps the item_recommend_scene row, a ConstraintLayout with an add image, a marquee description,
 * an icon and a name, onto typed final fields. The inflate overloads create the row and feed it to
 * bind. bind looks up iv_add, recommend_scene_desc, recommend_scene_icon and recommend_scene_name
 * in that order and throws a NullPointerException naming the first one missing. No field here is
 * typed as plain View, so each lookup also fixes the widget class the layout must use.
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

import com.belderix.module_base.widget.MarqueeTextView;
import com.belderix.mxapp.page.scene.R;

public final class ItemRecommendSceneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final MarqueeTextView recommendSceneDesc;

  @NonNull
  public final ImageView recommendSceneIcon;

  @NonNull
  public final TextView recommendSceneName;

  /**
   * Private, so the four child references always come from a successful bind.
   */
  private ItemRecommendSceneBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivAdd,
      @NonNull MarqueeTextView recommendSceneDesc, @NonNull ImageView recommendSceneIcon,
      @NonNull TextView recommendSceneName) {
    this.rootView = rootView;
    this.ivAdd = ivAdd;
    this.recommendSceneDesc = recommendSceneDesc;
    this.recommendSceneIcon = recommendSceneIcon;
    this.recommendSceneName = recommendSceneName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecommendSceneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecommendSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflated row, not the parent, is returned; a null
    // parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.item_recommend_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecommendSceneBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // iv_add is also looked up by the scene-device-multi row; the search here covers only this
      // row's descendants.
      id = R.id.iv_add;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.recommend_scene_desc;
      MarqueeTextView recommendSceneDesc = ViewBindings.findChildViewById(rootView, id);
      if (recommendSceneDesc == null) {
        break missingId;
      }

      id = R.id.recommend_scene_icon;
      ImageView recommendSceneIcon = ViewBindings.findChildViewById(rootView, id);
      if (recommendSceneIcon == null) {
        break missingId;
      }

      id = R.id.recommend_scene_name;
      TextView recommendSceneName = ViewBindings.findChildViewById(rootView, id);
      if (recommendSceneName == null) {
        break missingId;
      }

      // Casting a root of another class throws a ClassCastException here, after all four lookups
      // have already succeeded.
      return new ItemRecommendSceneBinding((ConstraintLayout) rootView, ivAdd, recommendSceneDesc,
          recommendSceneIcon, recommendSceneName);
    }
    // Example: a layout with every view except recommend_scene_icon leaves id at
    // R.id.recommend_scene_icon, so the exception names that entry even though the other three
    // views exist.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
