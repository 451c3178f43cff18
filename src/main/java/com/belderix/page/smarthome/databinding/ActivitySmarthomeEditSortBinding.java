/*
 * Gives typed access to the views of the activity_smarthome_edit_sort layout, whose root is a
 * LinearLayout. Callers get an instance from inflate, which inflates and then binds, or from bind
 * on a view that is already inflated. bind checks all seven required children by id in a fixed
 * order. It either returns a fully populated instance or throws for the first child that is
 * missing.
 */
package com.belderix.page.smarthome.databinding;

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
import com.belderix.page.smarthome.R;

public final class ActivitySmarthomeEditSortBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvArea;

  @NonNull
  public final RecyclerView rvFavorite;

  @NonNull
  public final RecyclerView rvNotDisplay;

  @NonNull
  public final TextView titleArea;

  @NonNull
  public final TextView titleFavorite;

  @NonNull
  public final TextView titleNotDisplay;

  @NonNull
  public final TopBarView toolbar;

  private ActivitySmarthomeEditSortBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvArea, @NonNull RecyclerView rvFavorite,
      @NonNull RecyclerView rvNotDisplay, @NonNull TextView titleArea,
      @NonNull TextView titleFavorite, @NonNull TextView titleNotDisplay,
      @NonNull TopBarView toolbar) {
    this.rootView = rootView;
    this.rvArea = rvArea;
    this.rvFavorite = rvFavorite;
    this.rvNotDisplay = rvNotDisplay;
    this.titleArea = titleArea;
    this.titleFavorite = titleFavorite;
    this.titleNotDisplay = titleNotDisplay;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySmarthomeEditSortBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching, so the root gets no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySmarthomeEditSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attach is always false here, and the view is
    // attached by hand below when attachToParent is set.
    View root = inflater.inflate(R.layout.activity_smarthome_edit_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySmarthomeEditSortBinding bind(@NonNull View rootView) {
    int id;
    // A labelled block: any null lookup breaks out with id still set to the id just searched.
    // Example: if every view is present except title_area, id equals R.id.title_area and the
    // exception names it.
    missingId: {
      id = R.id.rv_area;
      RecyclerView rvArea = ViewBindings.findChildViewById(rootView, id);
      if (rvArea == null) {
        break missingId;
      }

      id = R.id.rv_favorite;
      RecyclerView rvFavorite = ViewBindings.findChildViewById(rootView, id);
      if (rvFavorite == null) {
        break missingId;
      }

      id = R.id.rv_not_display;
      RecyclerView rvNotDisplay = ViewBindings.findChildViewById(rootView, id);
      if (rvNotDisplay == null) {
        break missingId;
      }

      id = R.id.title_area;
      TextView titleArea = ViewBindings.findChildViewById(rootView, id);
      if (titleArea == null) {
        break missingId;
      }

      id = R.id.title_favorite;
      TextView titleFavorite = ViewBindings.findChildViewById(rootView, id);
      if (titleFavorite == null) {
        break missingId;
      }

      id = R.id.title_not_display;
      TextView titleNotDisplay = ViewBindings.findChildViewById(rootView, id);
      if (titleNotDisplay == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type fails this cast with ClassCastException.
      return new ActivitySmarthomeEditSortBinding((LinearLayout) rootView, rvArea, rvFavorite,
          rvNotDisplay, titleArea, titleFavorite, titleNotDisplay, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
