/*
 * Gives typed access to the dialog_member_role_switch layout: two ConstraintLayout children with
 * IDs admin and user, one select ImageView for each, and an inner ConstraintLayout with ID
 * rootView. The outer root lives in the private field root and is what getRoot returns; the public
 * rootView field is the inner child. inflate creates the tree and delegates to bind, which
 * resolves the five IDs in order and throws naming the first one absent.
 */
package com.belderix.module_base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.R;

public final class DialogMemberRoleSwitchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout admin;

  @NonNull
  public final ImageView ivAdminSelect;

  @NonNull
  public final ImageView ivUserSelect;

  /**
   * Inner child found by ID rootView below the outer root, so it is a different view from the one
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout user;

  private DialogMemberRoleSwitchBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout admin, @NonNull ImageView ivAdminSelect,
      @NonNull ImageView ivUserSelect, @NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout user) {
    this.root = root;
    this.admin = admin;
    this.ivAdminSelect = ivAdminSelect;
    this.ivUserSelect = ivUserSelect;
    this.rootView = rootView;
    this.user = user;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogMemberRoleSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMemberRoleSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout root itself, the view
    // bind casts to ConstraintLayout.
    View root = inflater.inflate(R.layout.dialog_member_role_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMemberRoleSwitchBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing ID is reported after the block.
    int id;
    missingId: {
      id = R.id.admin;
      ConstraintLayout admin = ViewBindings.findChildViewById(rootView, id);
      if (admin == null) {
        break missingId;
      }

      id = R.id.iv_admin_select;
      ImageView ivAdminSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivAdminSelect == null) {
        break missingId;
      }

      id = R.id.iv_user_select;
      ImageView ivUserSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivUserSelect == null) {
        break missingId;
      }

      id = R.id.rootView;
      // Named with a trailing underscore to avoid clashing with the bind parameter; with admin and
      // both select icons found but no rootView child, the error names rootView and user is never
      // checked.
      ConstraintLayout rootView_ = ViewBindings.findChildViewById(rootView, id);
      if (rootView_ == null) {
        break missingId;
      }

      id = R.id.user;
      ConstraintLayout user = ViewBindings.findChildViewById(rootView, id);
      if (user == null) {
        break missingId;
      }

      return new DialogMemberRoleSwitchBinding((ConstraintLayout) rootView, admin, ivAdminSelect,
          ivUserSelect, rootView_, user);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
