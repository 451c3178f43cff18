/*
 * Gives typed access to the environment manager screen: five LinearLayout rows and the toolbar
 * under a ConstraintLayout root. Inflation reads the layout, optionally adds it to a parent, then
 * passes the root to bind. bind resolves the six ids one after another and constructs the holder
 * only when every lookup succeeds. Any miss ends in a NullPointerException carrying the resource
 * name of the absent view.
 */
package com.belderix.mxapp.page.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.widget.TopBarView;
import com.belderix.mxapp.page.mine.R;

public final class ActivityEnvironmentManagerBinding implements ViewBinding {
  /**
   * Returned unchanged by getRoot; callers use it as the content view or as the child they attach.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout demo;

  @NonNull
  public final LinearLayout dev;

  @NonNull
  public final LinearLayout prev;

  @NonNull
  public final LinearLayout prod;

  @NonNull
  public final LinearLayout test;

  @NonNull
  public final TopBarView toolbar;

  private ActivityEnvironmentManagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout demo, @NonNull LinearLayout dev, @NonNull LinearLayout prev,
      @NonNull LinearLayout prod, @NonNull LinearLayout test, @NonNull TopBarView toolbar) {
    this.rootView = rootView;
    this.demo = demo;
    this.dev = dev;
    this.prev = prev;
    this.prod = prod;
    this.test = test;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEnvironmentManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the result is detached, and its root has no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEnvironmentManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_environment_manager, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, since addView is called on it. Adding it
      // after a detached inflate keeps the return value the layout root.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEnvironmentManagerBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the exception.
    int id;
    // The labeled block gives every failed lookup one exit. break skips the constructor call and
    // falls through to the exception code after the block.
    missingId: {
      id = R.id.demo;
      LinearLayout demo = ViewBindings.findChildViewById(rootView, id);
      if (demo == null) {
        break missingId;
      }

      id = R.id.dev;
      LinearLayout dev = ViewBindings.findChildViewById(rootView, id);
      if (dev == null) {
        break missingId;
      }

      id = R.id.prev;
      LinearLayout prev = ViewBindings.findChildViewById(rootView, id);
      if (prev == null) {
        break missingId;
      }

      id = R.id.prod;
      LinearLayout prod = ViewBindings.findChildViewById(rootView, id);
      if (prod == null) {
        break missingId;
      }

      id = R.id.test;
      LinearLayout test = ViewBindings.findChildViewById(rootView, id);
      if (test == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null views. The root must be a
      // ConstraintLayout for the cast to hold.
      return new ActivityEnvironmentManagerBinding((ConstraintLayout) rootView, demo, dev, prev,
          prod, test, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
