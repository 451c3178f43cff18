/*
 * Binds the activity_delete_account_confirm layout: a ConstraintLayout root with a description
 * text, a next text and a TopBarView toolbar. The inflate overloads create the tree and call bind.
 * bind resolves each child by id and returns the binding only if all three exist.
 */
package com.belderix.mxapp.page.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.widget.TopBarView;
import com.belderix.mxapp.page.mine.R;

public final class ActivityDeleteAccountConfirmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView next;

  /**
   * The id toolbar is resolved through this module's R, so the same name in other layouts maps to
   * this layout's view only within the tree passed to bind.
   */
  @NonNull
  public final TopBarView toolbar;

  private ActivityDeleteAccountConfirmBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView desc, @NonNull TextView next, @NonNull TopBarView toolbar) {
    this.rootView = rootView;
    this.desc = desc;
    this.next = next;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeleteAccountConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attaching, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeleteAccountConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root itself; the following check does it only when asked,
    // and then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_delete_account_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeleteAccountConfirmBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run desc, next, then toolbar. The first null stops the sequence, and id names
    // it; a missing next, for example, means toolbar is never looked up.
    missingId: {
      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.next;
      TextView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only with all views found. The root must itself be a ConstraintLayout, or the cast
      // throws.
      return new ActivityDeleteAccountConfirmBinding((ConstraintLayout) rootView, desc, next,
          toolbar);
    }
    // The int id is turned into its resource name so the exception text identifies the absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
