/*
 * Binds the item_scene_status layout, whose root is a ShapeableLinearLayout, to typed references
 * for a ShapeableButton, an ImageView, a MarqueeTextView and a TextView. The inflate overloads
 * create the view tree and delegate to bind. bind checks the four children in a fixed order and
 * calls the private constructor only when all of them exist. As a result, callers either get an
 * instance whose fields are all non-null or a NullPointerException naming the missing ID.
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

import com.belderix.lib_widget.shapeable.ShapeableLinearLayout;
import com.belderix.module_base.widget.MarqueeTextView;
import com.belderix.module_base.widget.ShapeableButton;
import com.belderix.mxapp.page.scene.R;

public final class ItemSceneStatusBinding implements ViewBinding {
  @NonNull
  private final ShapeableLinearLayout rootView;

  @NonNull
  public final ShapeableButton btnNext;

  @NonNull
  public final ImageView sceneIcon;

  @NonNull
  public final MarqueeTextView tvSceneDesc;

  @NonNull
  public final TextView tvSceneName;

  private ItemSceneStatusBinding(@NonNull ShapeableLinearLayout rootView,
      @NonNull ShapeableButton btnNext, @NonNull ImageView sceneIcon,
      @NonNull MarqueeTextView tvSceneDesc, @NonNull TextView tvSceneName) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.sceneIcon = sceneIcon;
    this.tvSceneDesc = tvSceneDesc;
    this.tvSceneName = tvSceneName;
  }

  @Override
  @NonNull
  public ShapeableLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSceneStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the same as the three-argument form with no parent and no attaching. Without a
    // parent, the root gets no layout parameters from its XML layout attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSceneStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_scene_status, parent, false);
    // Inflating with attachToParent false and then adding the view manually keeps the returned
    // root equal to the inflated layout root and not the parent. A true flag with a null parent
    // fails here with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSceneStatusBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.btn_next;
      // A view under btn_next that is not a ShapeableButton makes this typed assignment throw
      // ClassCastException, which bypasses the missing-ID report.
      ShapeableButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.scene_icon;
      ImageView sceneIcon = ViewBindings.findChildViewById(rootView, id);
      if (sceneIcon == null) {
        break missingId;
      }

      id = R.id.tv_scene_desc;
      MarqueeTextView tvSceneDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvSceneDesc == null) {
        break missingId;
      }

      id = R.id.tv_scene_name;
      TextView tvSceneName = ViewBindings.findChildViewById(rootView, id);
      if (tvSceneName == null) {
        break missingId;
      }

      // The cast to ShapeableLinearLayout runs only after all four lookups succeed. A root of
      // another type therefore fails only when every child is present.
      return new ItemSceneStatusBinding((ShapeableLinearLayout) rootView, btnNext, sceneIcon,
          tvSceneDesc, tvSceneName);
    }
    // Each break leaves id at the ID that failed. If btn_next is missing, for example, the other
    // three IDs are never looked up, and the message names only btn_next's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
