/*
 * Wraps the activity_home_manage layout: two LinearLayout entries, a RecyclerView for the family
 * list and a top bar. Callers obtain an instance from either inflate overload, or from bind for a
 * tree built elsewhere, and then use the final fields and getRoot. bind checks all four required
 * ids before anything is built, so a partly bound instance cannot exist.
 */
package com.belderix.mxapp.page.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.widget.TopBarView;
import com.belderix.mxapp.page.home.R;

/**
 * Keeps only view references and holds the tree for as long as the instance is reachable.
 */
public final class ActivityHomeManageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout createFamily;

  @NonNull
  public final RecyclerView familyList;

  @NonNull
  public final LinearLayout joinFamily;

  @NonNull
  public final TopBarView toolbar;

  private ActivityHomeManageBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout createFamily, @NonNull RecyclerView familyList,
      @NonNull LinearLayout joinFamily, @NonNull TopBarView toolbar) {
    this.rootView = rootView;
    this.createFamily = createFamily;
    this.familyList = familyList;
    this.joinFamily = joinFamily;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeManageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root carries no container layout parameters from inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false hands back the layout's own root while still using the parent's
    // layout parameters when one is supplied.
    View root = inflater.inflate(R.layout.activity_home_manage, parent, false);
    if (attachToParent) {
      // A caller asking to attach must supply the parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeManageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The LinearLayout type is enforced by the cast on assignment; a mismatched view type throws
      // ClassCastException before the null check.
      id = R.id.create_family;
      LinearLayout createFamily = ViewBindings.findChildViewById(rootView, id);
      if (createFamily == null) {
        break missingId;
      }

      id = R.id.family_list;
      RecyclerView familyList = ViewBindings.findChildViewById(rootView, id);
      if (familyList == null) {
        break missingId;
      }

      id = R.id.join_family;
      LinearLayout joinFamily = ViewBindings.findChildViewById(rootView, id);
      if (joinFamily == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Returned only when all four views were found, with the root assumed to be a
      // ConstraintLayout.
      return new ActivityHomeManageBinding((ConstraintLayout) rootView, createFamily, familyList,
          joinFamily, toolbar);
    }
    // For example, a missing join_family is reported even when toolbar is also absent, because the
    // block stops at the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
