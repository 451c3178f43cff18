/*
 * Holds the views of the submit progress dialog: two image views and a line of text. inflate
 * builds the layout and passes the root to bind, which looks up loading, success and tv_desc once
 * by id. If one of them is absent, bind throws a NullPointerException naming the first one
 * missing.
 */
package com.belderix.page.feedback.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.page.feedback.R;

/**
 * Binding for dialog_submit_loading: the spinning and the done icon over one line of text.
 */
public final class DialogSubmitLoadingBinding implements ViewBinding {
  /**
   * The root is cast to LinearLayout in bind, so the layout's top element has to be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView loading;

  @NonNull
  public final ImageView success;

  @NonNull
  public final TextView tvDesc;

  private DialogSubmitLoadingBinding(@NonNull LinearLayout rootView, @NonNull ImageView loading, @NonNull ImageView success, @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.loading = loading;
    this.success = success;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSubmitLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSubmitLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, the inflater returns the root itself. The parent only supplies layout
    // params until the root is added below on request.
    View root = inflater.inflate(R.layout.dialog_submit_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSubmitLoadingBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that comes back null breaks out of this block, leaving id on that view for the
    // error message.
    missingId: {
      id = R.id.loading;
      ImageView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.success;
      ImageView success = ViewBindings.findChildViewById(rootView, id);
      if (success == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      return new DialogSubmitLoadingBinding((LinearLayout) rootView, loading, success, tvDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
