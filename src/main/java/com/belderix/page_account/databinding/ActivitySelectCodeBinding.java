/*
 * Gives the region-code picker typed access to its list, letter side bar, top bar and letter hint
 * TextView, all under a ConstraintLayout root. inflate creates the activity_select_code tree and
 * passes its root to bind, which finds the four children by id in order. SelectCodeActivity
 * obtains this binding through getLayoutBinding. It then wires the side bar to show letters in
 * tvLetter and to scroll rvRegionCode.
 */
package com.belderix.page_account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.widget.TopBarView;
import com.belderix.page_account.R;
import com.belderix.page_account.widget.SideBar;

public final class ActivitySelectCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvRegionCode;

  @NonNull
  public final SideBar sideBar;

  @NonNull
  public final TopBarView toolbar;

  @NonNull
  public final TextView tvLetter;

  /**
   * Private; instances are built only by bind once all four children exist.
   */
  private ActivitySelectCodeBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView rvRegionCode, @NonNull SideBar sideBar, @NonNull TopBarView toolbar, @NonNull TextView tvLetter) {
    this.rootView = rootView;
    this.rvRegionCode = rvRegionCode;
    this.sideBar = sideBar;
    this.toolbar = toolbar;
    this.tvLetter = tvLetter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here, and the returned view is the
    // layout root that bind expects.
    View root = inflater.inflate(R.layout.activity_select_code, parent, false);
    // Attaching is a separate step, so a null parent is fine only while attachToParent is false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectCodeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.rv_region_code;
      // findChildViewById searches the root's descendants, so an id set on the root view itself
      // would not match.
      RecyclerView rvRegionCode = ViewBindings.findChildViewById(rootView, id);
      if (rvRegionCode == null) {
        break missingId;
      }

      id = R.id.side_bar;
      SideBar sideBar = ViewBindings.findChildViewById(rootView, id);
      if (sideBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_letter;
      TextView tvLetter = ViewBindings.findChildViewById(rootView, id);
      if (tvLetter == null) {
        break missingId;
      }

      // Reached only when all four lookups returned views; the root is cast to ConstraintLayout
      // here.
      return new ActivitySelectCodeBinding((ConstraintLayout) rootView, rvRegionCode, sideBar, toolbar, tvLetter);
    }
    // The name comes from the last id assigned. For example, if side_bar is absent, rv_region_code
    // was found and id equals R.id.side_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
