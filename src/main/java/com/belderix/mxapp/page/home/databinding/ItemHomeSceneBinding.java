/*
 * Wraps the item_home_scene layout, whose root is a LinearLayout rather than a ConstraintLayout,
 * exposing a CircleImageProgressView and the tvSceneName text view. Both inflate overloads lead to
 * bind, which finds both children in order or throws naming the first missing id.
 */
package com.belderix.mxapp.page.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.lib_widget.CircleImageProgressView;
import com.belderix.mxapp.page.home.R;

public final class ItemHomeSceneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up by scene_icon and typed as CircleImageProgressView, so the view with that id must be
   * of that class.
   */
  @NonNull
  public final CircleImageProgressView sceneIcon;

  @NonNull
  public final TextView tvSceneName;

  private ItemHomeSceneBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageProgressView sceneIcon, @NonNull TextView tvSceneName) {
    this.rootView = rootView;
    this.sceneIcon = sceneIcon;
    this.tvSceneName = tvSceneName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeSceneBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the root stays detached and lacks parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; addView then runs only on request and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_home_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeSceneBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    // scene_icon is checked first, so if both views are absent the error names scene_icon.
    missingId: {
      id = R.id.scene_icon;
      CircleImageProgressView sceneIcon = ViewBindings.findChildViewById(rootView, id);
      if (sceneIcon == null) {
        break missingId;
      }

      id = R.id.tv_scene_name;
      TextView tvSceneName = ViewBindings.findChildViewById(rootView, id);
      if (tvSceneName == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new ItemHomeSceneBinding((LinearLayout) rootView, sceneIcon, tvSceneName);
    }
    // id is the one at which the lookups stopped, either scene_icon or tv_scene_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
