/*
 * Gives typed access to the ConstraintLayout root of the item_scene_manager layout and its four
 * required children: two ImageViews, a MarqueeTextView and a TextView. Both inflate paths end in
 * bind, which looks up each child by ID below the root and builds an instance only when all four
 * are present. Otherwise it throws NullPointerException naming the first missing ID. Because bind
 * is the only caller of the private constructor, every public field of a returned instance is set
 * and final.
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

public final class ItemSceneManagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivSelectState;

  @NonNull
  public final MarqueeTextView sceneDesc;

  @NonNull
  public final ImageView sceneIcon;

  @NonNull
  public final TextView sceneName;

  private ItemSceneManagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivSelectState, @NonNull MarqueeTextView sceneDesc,
      @NonNull ImageView sceneIcon, @NonNull TextView sceneName) {
    this.rootView = rootView;
    this.ivSelectState = ivSelectState;
    this.sceneDesc = sceneDesc;
    this.sceneIcon = sceneIcon;
    this.sceneName = sceneName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSceneManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout attributes have no parent to generate layout
    // parameters from, so the root can size differently from one inflated with the three-argument
    // form and a real parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSceneManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_scene_manager, parent, false);
    if (attachToParent) {
      // Attaching happens here rather than inside inflate. When attachToParent is true, parent
      // must be non-null or this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSceneManagerBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.iv_select_state;
      // The search covers the root's descendants. Assigning to a typed local means that an ID
      // found on a view of another class throws ClassCastException, not the missing-ID exception
      // below.
      ImageView ivSelectState = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectState == null) {
        break missingId;
      }

      id = R.id.scene_desc;
      MarqueeTextView sceneDesc = ViewBindings.findChildViewById(rootView, id);
      if (sceneDesc == null) {
        break missingId;
      }

      id = R.id.scene_icon;
      ImageView sceneIcon = ViewBindings.findChildViewById(rootView, id);
      if (sceneIcon == null) {
        break missingId;
      }

      id = R.id.scene_name;
      TextView sceneName = ViewBindings.findChildViewById(rootView, id);
      if (sceneName == null) {
        break missingId;
      }

      return new ItemSceneManagerBinding((ConstraintLayout) rootView, ivSelectState, sceneDesc,
          sceneIcon, sceneName);
    }
    // Only a break reaches this point, and id still holds the ID whose lookup failed. For example,
    // if scene_desc is absent, iv_select_state has already passed, id equals R.id.scene_desc, and
    // the message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
