/*
 * Binds the item_share_in_progress layout, a ConstraintLayout root with two TextViews, tvRecall
 * and tvShareAccount. inflate creates the view tree and passes its root to bind. bind resolves
 * tv_recall, then tv_share_account. It either returns a binding holding all three views or throws,
 * naming the first id it could not find.
 */
package com.belderix.page.share.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.page.share.R;

public final class ItemShareInProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvRecall;

  @NonNull
  public final TextView tvShareAccount;

  private ItemShareInProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvRecall, @NonNull TextView tvShareAccount) {
    this.rootView = rootView;
    this.tvRecall = tvRecall;
    this.tvShareAccount = tvShareAccount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShareInProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the root's layout params are not generated from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShareInProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred to the addView below; with attachToParent true and a null parent,
    // that call throws NullPointerException.
    View root = inflater.inflate(R.layout.item_share_in_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShareInProgressBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id and report it.
    int id;
    missingId: {
      id = R.id.tv_recall;
      TextView tvRecall = ViewBindings.findChildViewById(rootView, id);
      if (tvRecall == null) {
        break missingId;
      }

      id = R.id.tv_share_account;
      TextView tvShareAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvShareAccount == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new ItemShareInProgressBinding((ConstraintLayout) rootView, tvRecall, tvShareAccount);
    }
    // If tv_recall is absent, id is still R.id.tv_recall here, so the message names that view even
    // when tv_share_account is also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
