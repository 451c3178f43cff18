/*
 * Binds the fragment_message_center layout, whose root is a SwipeRefreshLayout containing a
 * RecyclerView, an EmptyView and the row of delete controls. Both inflate overloads end in bind,
 * which looks up six child ids in order and throws naming the first missing one. The refresh field
 * is not looked up at all: it is the root itself. refresh and getRoot() therefore return the same
 * object. The binding only exposes these views and keeps no other state.
 */
package com.belderix.mxapp.page.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.belderix.module_base.widget.EmptyView;
import com.belderix.mxapp.page.mine.R;

public final class FragmentMessageCenterBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final ShapeableImageView delete;

  @NonNull
  public final TextView deleteConfirm;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final LinearLayout layoutDelete;

  /**
   * Same object as rootView; bind takes it from the root instead of searching for it.
   */
  @NonNull
  public final SwipeRefreshLayout refresh;

  @NonNull
  public final RecyclerView rvMessageList;

  /**
   * Private; only bind builds instances, and it passes the root twice, as rootView and as refresh.
   */
  private FragmentMessageCenterBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull TextView cancel, @NonNull ShapeableImageView delete,
      @NonNull TextView deleteConfirm, @NonNull EmptyView emptyView,
      @NonNull LinearLayout layoutDelete, @NonNull SwipeRefreshLayout refresh,
      @NonNull RecyclerView rvMessageList) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.delete = delete;
    this.deleteConfirm = deleteConfirm;
    this.emptyView = emptyView;
    this.layoutDelete = layoutDelete;
    this.refresh = refresh;
    this.rvMessageList = rvMessageList;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessageCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessageCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; attaching happens below with addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_message_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageCenterBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the failure message can name the missing view.
    int id;
    // Example: if cancel and delete resolve but delete_confirm does not, the break leaves id at
    // R.id.delete_confirm and the message names it; later ids are not looked up.
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.delete;
      ShapeableImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.delete_confirm;
      TextView deleteConfirm = ViewBindings.findChildViewById(rootView, id);
      if (deleteConfirm == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.layout_delete;
      LinearLayout layoutDelete = ViewBindings.findChildViewById(rootView, id);
      if (layoutDelete == null) {
        break missingId;
      }

      // No lookup here: findChildViewById searches only below rootView, so it could not return the
      // root. id still holds R.id.layout_delete, but no break can occur before it is reassigned.
      SwipeRefreshLayout refresh = (SwipeRefreshLayout) rootView;

      id = R.id.rv_message_list;
      RecyclerView rvMessageList = ViewBindings.findChildViewById(rootView, id);
      if (rvMessageList == null) {
        break missingId;
      }

      // The cast requires a SwipeRefreshLayout root, the same requirement as the cast for refresh
      // above.
      return new FragmentMessageCenterBinding((SwipeRefreshLayout) rootView, cancel, delete,
          deleteConfirm, emptyView, layoutDelete, refresh, rvMessageList);
    }
    // Reached only through a break, with id holding the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
