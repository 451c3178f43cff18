/*
 * Binds dialog_choose_condition, a LinearLayout holding two CreateSceneItemView children. inflate
 * builds the tree and passes it to bind, which finds state_change and then time. bind throws a
 * NullPointerException with the resource name of the first absent one; otherwise the private
 * constructor receives both views and the cast root.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.page.scene.R;
import com.belderix.mxapp.page.scene.widget.CreateSceneItemView;

/**
 * Binding for dialog_choose_condition: the device-state and timing condition items.
 */
public final class DialogChooseConditionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CreateSceneItemView stateChange;

  @NonNull
  public final CreateSceneItemView time;

  /**
   * Private, so each binding comes from bind with both items present.
   */
  private DialogChooseConditionBinding(@NonNull LinearLayout rootView, @NonNull CreateSceneItemView stateChange, @NonNull CreateSceneItemView time) {
    this.rootView = rootView;
    this.stateChange = stateChange;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChooseConditionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChooseConditionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView does it afterwards when attachToParent is true, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_choose_condition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChooseConditionBinding bind(@NonNull View rootView) {
    int id;
    // After a break, id holds the failed id: a layout with state_change but no time reports
    // R.id.time.
    missingId: {
      id = R.id.state_change;
      CreateSceneItemView stateChange = ViewBindings.findChildViewById(rootView, id);
      if (stateChange == null) {
        break missingId;
      }

      id = R.id.time;
      CreateSceneItemView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root view is not a LinearLayout.
      return new DialogChooseConditionBinding((LinearLayout) rootView, stateChange, time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
