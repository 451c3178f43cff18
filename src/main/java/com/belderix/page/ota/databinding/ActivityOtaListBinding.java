/*
 * Gives typed access to the activity_ota_list screen: a LinearLayout, an EmptyView, a
 * RecyclerView, a title text view and a TopBarView. Inflation reads the layout and sends its root
 * to bind, which looks up the five children by ID in a fixed order. When all are found, it returns
 * a binding holding them and the ConstraintLayout root; otherwise it throws a NullPointerException
 * naming the first one missing.
 */
package com.belderix.page.ota.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.widget.EmptyView;
import com.belderix.module_base.widget.TopBarView;
import com.belderix.page.ota.R;

public final class ActivityOtaListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * If the view with ID cl_ota_list is of another type, the assignment in bind fails with a
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout clOtaList;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final RecyclerView otaList;

  @NonNull
  public final TextView title;

  @NonNull
  public final TopBarView toolbar;

  private ActivityOtaListBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout clOtaList,
      @NonNull EmptyView emptyView, @NonNull RecyclerView otaList, @NonNull TextView title,
      @NonNull TopBarView toolbar) {
    this.rootView = rootView;
    this.clOtaList = clOtaList;
    this.emptyView = emptyView;
    this.otaList = otaList;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOtaListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOtaListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches afterwards only on request, so the returned binding always
    // wraps the layout's own root, never the parent.
    View root = inflater.inflate(R.layout.activity_ota_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOtaListBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cl_ota_list;
      LinearLayout clOtaList = ViewBindings.findChildViewById(rootView, id);
      if (clOtaList == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.ota_list;
      RecyclerView otaList = ViewBindings.findChildViewById(rootView, id);
      if (otaList == null) {
        break missingId;
      }

      // A missing title after the three earlier children were found leaves id set to title, so the
      // message names that ID.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast, not looked up, so bind works only on a view whose root is a
      // ConstraintLayout.
      return new ActivityOtaListBinding((ConstraintLayout) rootView, clOtaList, emptyView, otaList,
          title, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
