/*
 * Holds the views of the message setting screen: a shapeable container, four switch views and the
 * toolbar under a ConstraintLayout root. Both inflate overloads produce a detached view tree,
 * attach it only on request, and pass its root to bind. bind resolves the six ids in declaration
 * order and constructs the binding only after every one is found. A missing id leaves the labeled
 * block early and is reported by resource name. Because lookups stop at the first miss, fixing one
 * reported id can reveal the next.
 */
package com.belderix.mxapp.page.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.lib_widget.CustomizeSwitchView;
import com.belderix.lib_widget.shapeable.ShapeableConstraintLayout;
import com.belderix.module_base.widget.TopBarView;
import com.belderix.mxapp.page.mine.R;

public final class ActivityMessageSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableConstraintLayout clOpenMessagePush;

  /**
   * The four switches share one type, so only their ids tell them apart; two ids swapped in the
   * layout would still bind without any error.
   */
  @NonNull
  public final CustomizeSwitchView openMessage;

  @NonNull
  public final CustomizeSwitchView openMessageDevice;

  @NonNull
  public final CustomizeSwitchView openMessageNotify;

  @NonNull
  public final CustomizeSwitchView openMessageShare;

  @NonNull
  public final TopBarView toolbar;

  /**
   * Arguments are positional and four of them are the same type, so their order must match the
   * call in bind exactly.
   */
  private ActivityMessageSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableConstraintLayout clOpenMessagePush,
      @NonNull CustomizeSwitchView openMessage, @NonNull CustomizeSwitchView openMessageDevice,
      @NonNull CustomizeSwitchView openMessageNotify,
      @NonNull CustomizeSwitchView openMessageShare, @NonNull TopBarView toolbar) {
    this.rootView = rootView;
    this.clOpenMessagePush = clOpenMessagePush;
    this.openMessage = openMessage;
    this.openMessageDevice = openMessageDevice;
    this.openMessageNotify = openMessageNotify;
    this.openMessageShare = openMessageShare;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the return value the layout root, which bind needs. The parent argument
    // only supplies layout params.
    View root = inflater.inflate(R.layout.activity_message_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageSettingBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.cl_open_message_push;
      ShapeableConstraintLayout clOpenMessagePush = ViewBindings.findChildViewById(rootView, id);
      if (clOpenMessagePush == null) {
        break missingId;
      }

      id = R.id.open_message;
      CustomizeSwitchView openMessage = ViewBindings.findChildViewById(rootView, id);
      if (openMessage == null) {
        break missingId;
      }

      id = R.id.open_message_device;
      CustomizeSwitchView openMessageDevice = ViewBindings.findChildViewById(rootView, id);
      if (openMessageDevice == null) {
        break missingId;
      }

      id = R.id.open_message_notify;
      CustomizeSwitchView openMessageNotify = ViewBindings.findChildViewById(rootView, id);
      if (openMessageNotify == null) {
        break missingId;
      }

      id = R.id.open_message_share;
      CustomizeSwitchView openMessageShare = ViewBindings.findChildViewById(rootView, id);
      if (openMessageShare == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all six views are non-null. A layout whose root is not a
      // ConstraintLayout fails the cast here.
      return new ActivityMessageSettingBinding((ConstraintLayout) rootView, clOpenMessagePush,
          openMessage, openMessageDevice, openMessageNotify, openMessageShare, toolbar);
    }
    // Example: if open_message_notify is absent, the first three lookups succeed and id is
    // R.id.open_message_notify at the break. The share switch and toolbar are never checked, and
    // the message names open_message_notify.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
