/*
 * Builds one notification message row and returns its views. inflate() creates
 * item_notification_message and passes its root to bind(). bind() looks up eight children in a
 * fixed order and builds the binding only when every one exists. Otherwise it throws
 * NullPointerException naming the first missing ID.
 */
package com.belderix.mxapp.page.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.page.mine.R;

/**
 * Binds item_notification_message: date header, select-all row (first row in edit mode) and the
 * message card, whose id is rootView; the layout root is held in rootView_.
 */
public final class ItemNotificationMessageBinding implements ViewBinding {
  /**
   * Filled by casting bind()'s argument to LinearLayout once all lookups succeed, so a root of
   * another type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView data;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final ImageView ivSelectAll;

  /**
   * A descendant of the root, not the root itself, so getRoot() never returns this view.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout selectAll;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  private ItemNotificationMessageBinding(@NonNull LinearLayout rootView_, @NonNull TextView content,
      @NonNull TextView data, @NonNull ImageView ivSelect, @NonNull ImageView ivSelectAll, @NonNull
      ConstraintLayout rootView, @NonNull LinearLayout selectAll, @NonNull TextView time, @NonNull
      TextView title) {
    this.rootView_ = rootView_;
    this.content = content;
    this.data = data;
    this.ivSelect = ivSelect;
    this.ivSelectAll = ivSelectAll;
    this.rootView = rootView;
    this.selectAll = selectAll;
    this.time = time;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ItemNotificationMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_width and layout_height from XML are not turned into
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNotificationMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so layout params come from parent while adding is left to the
    // check below. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.item_notification_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotificationMessageBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id on the first missing view in this order.
    // Later views are not checked, so only one missing ID is ever reported.
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.data;
      TextView data = ViewBindings.findChildViewById(rootView, id);
      if (data == null) {
        break missingId;
      }

      id = R.id.iv_select;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.iv_select_all;
      ImageView ivSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectAll == null) {
        break missingId;
      }

      // Kept in rootViewLayout so it doesn't shadow the parameter rootView, which is the
      // LinearLayout root being searched.
      id = R.id.rootView;
      ConstraintLayout rootViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootViewLayout == null) {
        break missingId;
      }

      id = R.id.select_all;
      LinearLayout selectAll = ViewBindings.findChildViewById(rootView, id);
      if (selectAll == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemNotificationMessageBinding((LinearLayout) rootView, content, data, ivSelect, ivSelectAll, rootViewLayout, selectAll, time, title);
    }
    // getResourceName gives the package:type/entry form of the ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
