/*
 * Binds dialog_choose_condition_logic, a LinearLayout with three TextView children. inflate builds
 * the tree and always returns through bind, which finds btn_all_condition, btn_any_condition and
 * btn_cancel in that order. The first one not found ends the search and its resource name goes
 * into a NullPointerException. With all three found, the binding is built with the cast root.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.page.scene.R;

/**
 * Binding for dialog_choose_condition_logic: all, any and cancel buttons.
 */
public final class DialogChooseConditionLogicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnAllCondition;

  @NonNull
  public final TextView btnAnyCondition;

  @NonNull
  public final TextView btnCancel;

  private DialogChooseConditionLogicBinding(@NonNull LinearLayout rootView, @NonNull TextView btnAllCondition, @NonNull TextView btnAnyCondition, @NonNull TextView btnCancel) {
    this.rootView = rootView;
    this.btnAllCondition = btnAllCondition;
    this.btnAnyCondition = btnAnyCondition;
    this.btnCancel = btnCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChooseConditionLogicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChooseConditionLogicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so attaching happens only through addView below, and only when
    // attachToParent is true with a non-null parent.
    View root = inflater.inflate(R.layout.dialog_choose_condition_logic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChooseConditionLogicBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup so a break leaves it at the view that was not found; for
    // example, an absent btn_cancel gives a message naming btn_cancel's resource.
    missingId: {
      id = R.id.btn_all_condition;
      TextView btnAllCondition = ViewBindings.findChildViewById(rootView, id);
      if (btnAllCondition == null) {
        break missingId;
      }

      id = R.id.btn_any_condition;
      TextView btnAnyCondition = ViewBindings.findChildViewById(rootView, id);
      if (btnAnyCondition == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      return new DialogChooseConditionLogicBinding((LinearLayout) rootView, btnAllCondition, btnAnyCondition, btnCancel);
    }
    // getResourceName gives the id's package:type/entry name rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
