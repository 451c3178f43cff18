/*
 * Binds the scene-choosing screen: the inflated LinearLayout root is searched for four views, and
 * a binding exists only once all of them are found. Both inflate overloads only build the tree and
 * delegate to bind, so bind alone decides whether the layout matches.
 */
package com.ixlaren.page.smart.switches.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.widget.TopBarView;
import com.ixlaren.page.smart.switches.R;

/**
 * Holds typed references to the views of activity_choose_scene: the title bar, the one-click scene list and the add and reset actions under a LinearLayout root.
 */
public final class ActivityChooseSceneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TopBarView toolbar;

  @NonNull
  public final RecyclerView rvOneKeyList;

  @NonNull
  public final TextView addScene;

  @NonNull
  public final TextView resetScene;

  /**
   * Reached only from bind with four found views, so the public fields are never null.
   */
  private ActivityChooseSceneBinding(@NonNull LinearLayout rootView, @NonNull TopBarView toolbar, @NonNull RecyclerView rvOneKeyList, @NonNull TextView addScene, @NonNull TextView resetScene) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.rvOneKeyList = rvOneKeyList;
    this.addScene = addScene;
    this.resetScene = resetScene;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChooseSceneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view the root LinearLayout. The parent, if
    // given, only sets layout params until addView below, and attachToParent true needs it
    // non-null.
    View root = inflater.inflate(R.layout.activity_choose_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChooseSceneBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first missing view. Since id is updated before each one, the error names
    // exactly that view, for instance rv_one_key_list when the list is absent.
    missingId: {
      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.rv_one_key_list;
      RecyclerView rvOneKeyList = ViewBindings.findChildViewById(rootView, id);
      if (rvOneKeyList == null) {
        break missingId;
      }

      id = R.id.add_scene;
      TextView addScene = ViewBindings.findChildViewById(rootView, id);
      if (addScene == null) {
        break missingId;
      }

      id = R.id.reset_scene;
      TextView resetScene = ViewBindings.findChildViewById(rootView, id);
      if (resetScene == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after all four lookups
      // succeeded.
      return new ActivityChooseSceneBinding((LinearLayout) rootView, toolbar, rvOneKeyList, addScene, resetScene);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
