/*
 * Binds the four required children of layout activity_mine_device_detail to typed final fields.
 * inflate builds the tree and calls bind, which finds each child by id in declaration order. bind
 * either constructs the binding or throws a NullPointerException naming the first id not found.
 */
package com.belderix.page.share.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.widget.EmptyView;
import com.belderix.module_base.widget.ShapeableButton;
import com.belderix.module_base.widget.TopBarView;
import com.belderix.page.share.R;

public final class ActivityMineDeviceDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableButton addShare;

  /**
   * Typed as EmptyView, so the view under empty_view must be one, or its assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final RecyclerView mineDeviceUserList;

  @NonNull
  public final TopBarView toolbar;

  private ActivityMineDeviceDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableButton addShare, @NonNull EmptyView emptyView,
      @NonNull RecyclerView mineDeviceUserList, @NonNull TopBarView toolbar) {
    this.rootView = rootView;
    this.addShare = addShare;
    this.emptyView = emptyView;
    this.mineDeviceUserList = mineDeviceUserList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMineDeviceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout params only and attaching happens through addView, so bind always gets
   * the layout's own root. Passing attachToParent true with a null parent throws
   * NullPointerException.
   */
  @NonNull
  public static ActivityMineDeviceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_mine_device_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With add_share and toolbar both absent, only add_share is reported, since the search stops at
   * the first null. The root must be a ConstraintLayout for the final cast.
   */
  @NonNull
  public static ActivityMineDeviceDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.add_share;
      ShapeableButton addShare = ViewBindings.findChildViewById(rootView, id);
      if (addShare == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.mine_device_user_list;
      RecyclerView mineDeviceUserList = ViewBindings.findChildViewById(rootView, id);
      if (mineDeviceUserList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityMineDeviceDetailBinding((ConstraintLayout) rootView, addShare, emptyView,
          mineDeviceUserList, toolbar);
    }
    // id still holds the failed lookup's id, and getResourceName makes it readable for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
