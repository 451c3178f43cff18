/*
 * Wraps an inflated dialog_create_notification layout, exposing its message field, message count
 * text, back icon and right-hand text as fields. Both inflate overloads end in bind, which
 * resolves the four views in a fixed order. bind throws before construction if one is missing, so
 * a built binding never holds a null view.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.page.scene.R;

/**
 * Binding for dialog_create_notification: the message field with its count, back and confirm.
 */
public final class DialogCreateNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etMessage;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvMessageCount;

  @NonNull
  public final TextView tvRight;

  private DialogCreateNotificationBinding(@NonNull LinearLayout rootView, @NonNull EditText etMessage, @NonNull ImageView ivBack, @NonNull TextView tvMessageCount, @NonNull TextView tvRight) {
    this.rootView = rootView;
    this.etMessage = etMessage;
    this.ivBack = ivBack;
    this.tvMessageCount = tvMessageCount;
    this.tvRight = tvRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCreateNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCreateNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and adding to it happens next. That step needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_create_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCreateNotificationBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break out of this block leaves id on
    // the missing view. For example, a layout lacking tv_message_count passes the first two checks
    // and breaks at the third with id = R.id.tv_message_count.
    missingId: {
      id = R.id.et_message;
      EditText etMessage = ViewBindings.findChildViewById(rootView, id);
      if (etMessage == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_message_count;
      TextView tvMessageCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageCount == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new DialogCreateNotificationBinding((LinearLayout) rootView, etMessage, ivBack, tvMessageCount, tvRight);
    }
    // getResourceName gives the full package:type/entry name, which is appended to the thrown
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
