/*
 * Wraps a layout whose only view is its root TextView: inflate builds it and hands the root to
 * bind, which just casts it, so no child lookup can fail.
 */
package com.belderix.module_base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belderix.module_base.R;

/**
 * Binds item_bottom_dialog, whose root is itself the TextView content. getRoot() and content are
 * the same object.
 */
public final class ItemBottomDialogBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView content;

  private ItemBottomDialogBinding(@NonNull TextView rootView, @NonNull TextView content) {
    this.rootView = rootView;
    this.content = content;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBottomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is neither attached nor given layout parameters from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBottomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_bottom_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBottomDialogBinding bind(@NonNull View rootView) {
    // A null root is rejected here, since the casts below would let null through.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup is needed, the root is the text view.
    TextView content = (TextView) rootView;

    // A root that is not a TextView fails with ClassCastException.
    return new ItemBottomDialogBinding((TextView) rootView, content);
  }
}
