/*
 * Binds the activity_smarthome_edit_scene layout to typed, final fields so callers reach its views
 * without repeated lookups. Both inflate overloads end in bind, which can also be called on an
 * existing view tree. bind builds an instance only when all six required children are found;
 * otherwise it throws, naming the first missing id.
 */
package com.belderix.page.smarthome.databinding;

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

import com.belderix.module_base.widget.EmptyView;
import com.belderix.module_base.widget.TopBarView;
import com.belderix.page.smarthome.R;

public final class ActivitySmarthomeEditSceneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final RecyclerView rvFavorite;

  @NonNull
  public final RecyclerView rvNotFavorite;

  @NonNull
  public final TextView titleFavorite;

  @NonNull
  public final TextView titleNotFavorite;

  @NonNull
  public final TopBarView toolbar;

  private ActivitySmarthomeEditSceneBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyView emptyView, @NonNull RecyclerView rvFavorite,
      @NonNull RecyclerView rvNotFavorite, @NonNull TextView titleFavorite,
      @NonNull TextView titleNotFavorite, @NonNull TopBarView toolbar) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.rvFavorite = rvFavorite;
    this.rvNotFavorite = rvNotFavorite;
    this.titleFavorite = titleFavorite;
    this.titleNotFavorite = titleNotFavorite;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySmarthomeEditSceneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySmarthomeEditSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so the parent only supplies layout params and the addView below does
    // the attaching; that addView throws if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.activity_smarthome_edit_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySmarthomeEditSceneBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the id that failed. Lookups run
    // in the order shown: if empty_view is found but rv_favorite is not, id ends as
    // R.id.rv_favorite and the later ids go unchecked.
    missingId: {
      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.rv_favorite;
      RecyclerView rvFavorite = ViewBindings.findChildViewById(rootView, id);
      if (rvFavorite == null) {
        break missingId;
      }

      id = R.id.rv_not_favorite;
      RecyclerView rvNotFavorite = ViewBindings.findChildViewById(rootView, id);
      if (rvNotFavorite == null) {
        break missingId;
      }

      id = R.id.title_favorite;
      TextView titleFavorite = ViewBindings.findChildViewById(rootView, id);
      if (titleFavorite == null) {
        break missingId;
      }

      id = R.id.title_not_favorite;
      TextView titleNotFavorite = ViewBindings.findChildViewById(rootView, id);
      if (titleNotFavorite == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, even after every child
      // was found.
      return new ActivitySmarthomeEditSceneBinding((ConstraintLayout) rootView, emptyView,
          rvFavorite, rvNotFavorite, titleFavorite, titleNotFavorite, toolbar);
    }
    // Converts the failed numeric id into its resource name so the exception message names the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
