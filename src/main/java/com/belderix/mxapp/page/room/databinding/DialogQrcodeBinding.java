/*
 * Builds the QR-code dialog and returns its views. inflate() creates dialog_qrcode and passes its
 * root to bind(). bind() requires close, iv_qrcode and tv_refresh in that order and wraps them
 * with the ConstraintLayout root. It throws NullPointerException with the name of the first
 * missing ID.
 */
package com.belderix.mxapp.page.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.page.room.R;

/**
 * Binding for dialog_qrcode: the invite QR image, its refresh text and the close button.
 */
public final class DialogQrcodeBinding implements ViewBinding {
  /**
   * bind() fills this by casting its argument, so the layout root must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView ivQrcode;

  @NonNull
  public final TextView tvRefresh;

  private DialogQrcodeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
      @NonNull ImageView ivQrcode, @NonNull TextView tvRefresh) {
    this.rootView = rootView;
    this.close = close;
    this.ivQrcode = ivQrcode;
    this.tvRefresh = tvRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent; adding is separate and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_qrcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQrcodeBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves the missing ID in place for the message.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.iv_qrcode;
      ImageView ivQrcode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrcode == null) {
        break missingId;
      }

      id = R.id.tv_refresh;
      TextView tvRefresh = ViewBindings.findChildViewById(rootView, id);
      if (tvRefresh == null) {
        break missingId;
      }

      // Reached only when all three views exist.
      return new DialogQrcodeBinding((ConstraintLayout) rootView, close, ivQrcode, tvRefresh);
    }
    // getResourceName gives the package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
