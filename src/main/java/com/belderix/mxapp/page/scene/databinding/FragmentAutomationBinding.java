/*
 * Binds the fragment_automation layout: inflate creates the tree, and bind collects the
 * empty-state include and the automation RecyclerView into one holder. A missing ID makes bind
 * throw a NullPointerException that names it. A root that is not a ConstraintLayout fails the cast
 * when the holder is built.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.page.scene.R;

public final class FragmentAutomationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the result of LayoutEmptyViewBinding.bind on the view found under empty_view, not the
   * view itself.
   */
  @NonNull
  public final LayoutEmptyViewBinding emptyView;

  @NonNull
  public final RecyclerView rvAutomationList;

  private FragmentAutomationBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutEmptyViewBinding emptyView, @NonNull RecyclerView rvAutomationList) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.rvAutomationList = rvAutomationList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAutomationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAutomationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so that the view is added at most once, by the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_automation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAutomationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // The included view is wrapped right after it is found, so any exception from that bind
      // leaves this method before the list lookup runs.
      LayoutEmptyViewBinding binding_emptyView = LayoutEmptyViewBinding.bind(emptyView);

      id = R.id.rv_automation_list;
      RecyclerView rvAutomationList = ViewBindings.findChildViewById(rootView, id);
      if (rvAutomationList == null) {
        break missingId;
      }

      return new FragmentAutomationBinding((ConstraintLayout) rootView, binding_emptyView,
          rvAutomationList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
