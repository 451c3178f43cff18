/*
 * Binds the activity_create_scene layout to five typed fields under a ConstraintLayout root: three
 * LinearLayouts (cloudAuto, fastCreateScene, localAuto), the ShapeableLinearLayout manual and the
 * toolbar. inflate produces the root and passes it to bind. bind resolves the five IDs in order
 * and throws for the first one absent, so a returned binding has no null field.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.lib_widget.shapeable.ShapeableLinearLayout;
import com.belderix.module_base.widget.TopBarView;
import com.belderix.mxapp.page.scene.R;

public final class ActivityCreateSceneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout cloudAuto;

  @NonNull
  public final LinearLayout fastCreateScene;

  @NonNull
  public final LinearLayout localAuto;

  /**
   * Declared as ShapeableLinearLayout, unlike the three LinearLayout fields above it, so a view of
   * another class under manual makes bind throw ClassCastException.
   */
  @NonNull
  public final ShapeableLinearLayout manual;

  @NonNull
  public final TopBarView toolbar;

  private ActivityCreateSceneBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout cloudAuto, @NonNull LinearLayout fastCreateScene,
      @NonNull LinearLayout localAuto, @NonNull ShapeableLinearLayout manual,
      @NonNull TopBarView toolbar) {
    this.rootView = rootView;
    this.cloudAuto = cloudAuto;
    this.fastCreateScene = fastCreateScene;
    this.localAuto = localAuto;
    this.manual = manual;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateSceneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params. Attaching is left to the addView below, so the
    // returned view stays the layout root that bind needs.
    View root = inflater.inflate(R.layout.activity_create_scene, parent, false);
    // When true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateSceneBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // Each failed lookup breaks out of this block with id still set, skipping the constructor, so
    // only the first missing view is ever reported.
    missingId: {
      id = R.id.cloud_auto;
      LinearLayout cloudAuto = ViewBindings.findChildViewById(rootView, id);
      if (cloudAuto == null) {
        break missingId;
      }

      id = R.id.fast_create_scene;
      LinearLayout fastCreateScene = ViewBindings.findChildViewById(rootView, id);
      if (fastCreateScene == null) {
        break missingId;
      }

      id = R.id.local_auto;
      LinearLayout localAuto = ViewBindings.findChildViewById(rootView, id);
      if (localAuto == null) {
        break missingId;
      }

      id = R.id.manual;
      ShapeableLinearLayout manual = ViewBindings.findChildViewById(rootView, id);
      if (manual == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityCreateSceneBinding((ConstraintLayout) rootView, cloudAuto, fastCreateScene,
          localAuto, manual, toolbar);
    }
    // Turns the numeric ID into its resource name, such as package:id/local_auto, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
