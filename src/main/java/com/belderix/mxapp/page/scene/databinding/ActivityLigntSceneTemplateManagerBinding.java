/*
 * Gives typed access to the views of the activity_lignt_scene_template_manager layout: an empty
 * view, a new-template button, a RecyclerView and a toolbar under a LinearLayout root. inflate
 * creates the tree from the layout and passes its root to bind. bind returns a holder only after
 * finding all four children by id.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.widget.EmptyView;
import com.belderix.module_base.widget.ShapeableButton;
import com.belderix.module_base.widget.TopBarView;
import com.belderix.mxapp.page.scene.R;

public final class ActivityLigntSceneTemplateManagerBinding implements ViewBinding {
  /**
   * Private; callers reach it through getRoot, typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final ShapeableButton newTemplate;

  @NonNull
  public final RecyclerView templates;

  @NonNull
  public final TopBarView toolbar;

  private ActivityLigntSceneTemplateManagerBinding(@NonNull LinearLayout rootView,
      @NonNull EmptyView emptyView, @NonNull ShapeableButton newTemplate,
      @NonNull RecyclerView templates, @NonNull TopBarView toolbar) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.newTemplate = newTemplate;
    this.templates = templates;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLigntSceneTemplateManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching, so the root gets layout params only when something
    // later adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLigntSceneTemplateManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params for the root, while attaching is done separately. A true
    // attachToParent therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_lignt_scene_template_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLigntSceneTemplateManagerBinding bind(@NonNull View rootView) {
    // id records the view being looked up, so a null result followed by break leaves it on the
    // first missing view in the order empty_view, new_template, templates, toolbar.
    int id;
    missingId: {
      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.new_template;
      ShapeableButton newTemplate = ViewBindings.findChildViewById(rootView, id);
      if (newTemplate == null) {
        break missingId;
      }

      id = R.id.templates;
      RecyclerView templates = ViewBindings.findChildViewById(rootView, id);
      if (templates == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // All four lookups succeeded; the root is cast to LinearLayout and throws ClassCastException
      // if the layout uses another root type.
      return new ActivityLigntSceneTemplateManagerBinding((LinearLayout) rootView, emptyView,
          newTemplate, templates, toolbar);
    }
    // Turns the numeric id into a resource name for the message, for example id/templates when the
    // list is the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
