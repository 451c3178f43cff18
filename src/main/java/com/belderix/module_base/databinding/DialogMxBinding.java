/*
 * Turns the dialog_mx layout into typed fields: inflate creates the view tree and hands its root
 * to bind, which looks up each required child by ID and fails on the first one it cannot find. The
 * binding only holds references; it neither changes the views nor keeps the inflater.
 */
package com.belderix.module_base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.R;

/**
 * Binds dialog_mx: a ConstraintLayout root (ID rootView, so getRoot() and rootView are the same
 * object) with title, content, an input field with its clear icon and two buttons.
 */
public final class DialogMxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView btnLeft;

  @NonNull
  public final TextView btnRight;

  @NonNull
  public final TextView dialogContent;

  @NonNull
  public final EditText dialogEdittext;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final ImageView edittextClear;

  @NonNull
  public final ConstraintLayout rootView;

  private DialogMxBinding(@NonNull ConstraintLayout root, @NonNull TextView btnLeft,
      @NonNull TextView btnRight, @NonNull TextView dialogContent,
      @NonNull EditText dialogEdittext, @NonNull TextView dialogTitle,
      @NonNull ImageView edittextClear, @NonNull ConstraintLayout rootView) {
    this.root = root;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.dialogContent = dialogContent;
    this.dialogEdittext = dialogEdittext;
    this.dialogTitle = dialogTitle;
    this.edittextClear = edittextClear;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogMxBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout parameters from one and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attaching is wanted, so the parent only supplies the
    // root's layout parameters and addView does the attaching.
    View root = inflater.inflate(R.layout.dialog_mx, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMxBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing ID is reported after the block.
    int id;
    missingId: {
      // id is set before each lookup, so after a break it names the view not found, e.g.
      // R.id.btn_right when btn_left exists but btn_right does not.
      id = R.id.btn_left;
      // The search runs below rootView, and a found view of another class than the field's fails
      // with ClassCastException.
      TextView btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btn_right;
      TextView btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.dialog_content;
      TextView dialogContent = ViewBindings.findChildViewById(rootView, id);
      if (dialogContent == null) {
        break missingId;
      }

      id = R.id.dialog_edittext;
      EditText dialogEdittext = ViewBindings.findChildViewById(rootView, id);
      if (dialogEdittext == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.edittext_clear;
      ImageView edittextClear = ViewBindings.findChildViewById(rootView, id);
      if (edittextClear == null) {
        break missingId;
      }

      // The root carries the ID rootView, so the field is the root itself.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      // The root and the rootView field receive the same view; a root that is not a
      // ConstraintLayout fails the cast.
      return new DialogMxBinding((ConstraintLayout) rootView, btnLeft, btnRight, dialogContent,
          dialogEdittext, dialogTitle, edittextClear, rootView_);
    }
    // getResourceName gives the full "package:id/name" form, e.g. ending in ":id/dialog_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
