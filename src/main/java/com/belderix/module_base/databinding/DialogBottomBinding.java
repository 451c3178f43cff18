/*
 * Gives typed access to the dialog_bottom layout: a cancel text view, a title, a RecyclerView for
 * actions and an inner ConstraintLayout with the ID rootView. The layout's outer root is stored in
 * the private field root and returned by getRoot. The public field rootView names the inner child,
 * so the two differ. inflate delegates to bind, which checks the four children in order.
 */
package com.belderix.module_base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.R;

public final class DialogBottomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView cancel;

  /**
   * Despite the name, this is the child with ID rootView, not the object getRoot returns; use
   * getRoot for the outer view.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvActions;

  @NonNull
  public final TextView title;

  private DialogBottomBinding(@NonNull ConstraintLayout root, @NonNull TextView cancel,
      @NonNull ConstraintLayout rootView, @NonNull RecyclerView rvActions,
      @NonNull TextView title) {
    this.root = root;
    this.cancel = cancel;
    this.rootView = rootView;
    this.rvActions = rvActions;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing ID is reported after the block.
    int id;
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.rootView;
      // The trailing underscore keeps this local apart from the bind parameter rootView; searching
      // from that parameter finds only descendants, so the child must sit under the outer root.
      ConstraintLayout rootView_ = ViewBindings.findChildViewById(rootView, id);
      if (rootView_ == null) {
        break missingId;
      }

      id = R.id.rv_actions;
      RecyclerView rvActions = ViewBindings.findChildViewById(rootView, id);
      if (rvActions == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The first argument is the outer view passed in and becomes root; rootView_ fills the
      // public rootView field.
      return new DialogBottomBinding((ConstraintLayout) rootView, cancel, rootView_, rvActions,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
