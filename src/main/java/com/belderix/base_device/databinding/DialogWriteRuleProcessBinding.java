/*
 * Resolves the views of the dialog_write_rule_process layout into fields: a FrameLayout root
 * around a ConstraintLayout with id rootView, a title, two line views, ok and retry labels and a
 * MaxHeightRecyclerView. Either inflate method creates the tree and forwards it to bind. bind
 * checks all seven children in a fixed order and either builds the binding or throws, naming the
 * first one that is absent.
 */
package com.belderix.base_device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.base_device.R;
import com.belderix.module_base.widget.MaxHeightRecyclerView;

public final class DialogWriteRuleProcessBinding implements ViewBinding {
  /**
   * Outermost FrameLayout; distinct from the public rootView field, which points at the inner
   * ConstraintLayout.
   */
  @NonNull
  private final FrameLayout rootView_;

  @NonNull
  public final View middleLine;

  @NonNull
  public final TextView ok;

  @NonNull
  public final TextView retry;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaxHeightRecyclerView rvDevice;

  @NonNull
  public final View topLine;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private and called only from bind, after every view has been found non-null.
   */
  private DialogWriteRuleProcessBinding(@NonNull FrameLayout rootView_, @NonNull View middleLine,
      @NonNull TextView ok, @NonNull TextView retry, @NonNull ConstraintLayout rootView,
      @NonNull MaxHeightRecyclerView rvDevice, @NonNull View topLine, @NonNull TextView tvTitle) {
    this.rootView_ = rootView_;
    this.middleLine = middleLine;
    this.ok = ok;
    this.retry = retry;
    this.rootView = rootView;
    this.rvDevice = rvDevice;
    this.topLine = topLine;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static DialogWriteRuleProcessBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater drops the layout_ parameters declared on the XML root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWriteRuleProcessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the return value is the layout root rather than
    // parent; attaching happens separately below.
    View root = inflater.inflate(R.layout.dialog_write_rule_process, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWriteRuleProcessBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every null check breaks out to the throw below with id still holding the lookup that failed.
    // If rootView is not a ViewGroup, findChildViewById returns null at once and middle_line is
    // reported.
    missingId: {
      id = R.id.middle_line;
      View middleLine = ViewBindings.findChildViewById(rootView, id);
      if (middleLine == null) {
        break missingId;
      }

      id = R.id.ok;
      TextView ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.retry;
      TextView retry = ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }

      id = R.id.rootView;
      ConstraintLayout rootView_ = ViewBindings.findChildViewById(rootView, id);
      if (rootView_ == null) {
        break missingId;
      }

      id = R.id.rv_device;
      MaxHeightRecyclerView rvDevice = ViewBindings.findChildViewById(rootView, id);
      if (rvDevice == null) {
        break missingId;
      }

      id = R.id.top_line;
      View topLine = ViewBindings.findChildViewById(rootView, id);
      if (topLine == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogWriteRuleProcessBinding((FrameLayout) rootView, middleLine, ok, retry,
          rootView_, rvDevice, topLine, tvTitle);
    }
    // The exception message ends with this name, for example one ending in id/rv_device when the
    // recycler is the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
