/*
 * Binds the scene-management dialog layout, a FrameLayout root holding a ShapeableLinearLayout and
 * two TextViews, to typed references. inflate builds the tree and delegates to bind, or bind can
 * be given an existing root. bind finds the three children by id in a fixed order and throws,
 * naming the first one absent, so a built instance has every field set.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.lib_widget.shapeable.ShapeableLinearLayout;
import com.belderix.mxapp.page.scene.R;

public final class DialogSceneManageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView autoManage;

  @NonNull
  public final ShapeableLinearLayout llRoot;

  @NonNull
  public final TextView sceneManage;

  /**
   * Private, so an instance exists only once bind has found all three views.
   */
  private DialogSceneManageBinding(@NonNull FrameLayout rootView, @NonNull TextView autoManage,
      @NonNull ShapeableLinearLayout llRoot, @NonNull TextView sceneManage) {
    this.rootView = rootView;
    this.autoManage = autoManage;
    this.llRoot = llRoot;
    this.sceneManage = sceneManage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSceneManageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSceneManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached so parent only supplies layout params. Attaching is done by
    // hand when requested and fails at addView if parent is null.
    View root = inflater.inflate(R.layout.dialog_scene_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSceneManageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The order auto_manage, ll_root, scene_manage decides which id is reported when several are
    // absent.
    missingId: {
      id = R.id.auto_manage;
      TextView autoManage = ViewBindings.findChildViewById(rootView, id);
      if (autoManage == null) {
        break missingId;
      }

      id = R.id.ll_root;
      ShapeableLinearLayout llRoot = ViewBindings.findChildViewById(rootView, id);
      if (llRoot == null) {
        break missingId;
      }

      id = R.id.scene_manage;
      TextView sceneManage = ViewBindings.findChildViewById(rootView, id);
      if (sceneManage == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root passed to bind is not a FrameLayout, even
      // if all three children exist.
      return new DialogSceneManageBinding((FrameLayout) rootView, autoManage, llRoot, sceneManage);
    }
    // The numeric id is converted to its resource name so the exception says which view was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
