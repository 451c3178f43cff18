/*
 * Builds the home-member dialog and returns its views. inflate() creates dialog_home_member and
 * passes its root to bind(). bind() looks up cancel, confirm, member_list and rootView in that
 * order and wraps them with the ConstraintLayout root. The first missing child ends the lookups
 * and is named in a NullPointerException.
 */
package com.belderix.mxapp.page.room.databinding;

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

import com.belderix.mxapp.page.room.R;

/**
 * Binding for dialog_home_member: the member list with cancel and confirm under a ConstraintLayout
 * root. The private field root is the layout root; the public rootView is the child with ID
 * rootView.
 */
public final class DialogHomeMemberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView confirm;

  /**
   * Only located here; nothing in the binding sets an adapter or layout manager.
   */
  @NonNull
  public final RecyclerView memberList;

  @NonNull
  public final ConstraintLayout rootView;

  private DialogHomeMemberBinding(@NonNull ConstraintLayout root, @NonNull TextView cancel,
      @NonNull TextView confirm, @NonNull RecyclerView memberList,
      @NonNull ConstraintLayout rootView) {
    this.root = root;
    this.cancel = cancel;
    this.confirm = confirm;
    this.memberList = memberList;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogHomeMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_width and layout_height from XML are not applied as layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHomeMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so params come from parent while adding waits for attachToParent,
    // which then requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_home_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHomeMemberBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block sends each failed lookup to the throw, with id already set to the ID not
    // found.
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.member_list;
      RecyclerView memberList = ViewBindings.findChildViewById(rootView, id);
      if (memberList == null) {
        break missingId;
      }

      // The parameter rootView is the layout root; rootView_ is the child with ID rootView.
      id = R.id.rootView;
      ConstraintLayout rootView_ = ViewBindings.findChildViewById(rootView, id);
      if (rootView_ == null) {
        break missingId;
      }

      // The argument is cast to ConstraintLayout for the private root, while rootView_ fills the
      // public rootView field.
      return new DialogHomeMemberBinding((ConstraintLayout) rootView, cancel, confirm, memberList,
          rootView_);
    }
    // Only the first missing ID is reported, and getResourceName gives its package:type/entry
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
