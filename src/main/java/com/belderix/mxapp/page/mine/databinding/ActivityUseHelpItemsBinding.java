/*
 * Binds the activity_use_help_items layout, whose ConstraintLayout root contains a RecyclerView,
 * an EmptyView and a TopBarView. The inflate overloads inflate the layout and pass the root to
 * bind. bind resolves the three ids in order and either builds the binding or throws naming the
 * first missing id. Nothing here decides which of the list and the empty view is shown; the
 * binding only exposes them.
 */
package com.belderix.mxapp.page.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.widget.EmptyView;
import com.belderix.module_base.widget.TopBarView;
import com.belderix.mxapp.page.mine.R;

public final class ActivityUseHelpItemsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView faqItem;

  @NonNull
  public final EmptyView layoutEmpty;

  @NonNull
  public final TopBarView toolbar;

  /**
   * Private; bind is the only caller, so every field is non-null in any instance.
   */
  private ActivityUseHelpItemsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView faqItem, @NonNull EmptyView layoutEmpty,
      @NonNull TopBarView toolbar) {
    this.rootView = rootView;
    this.faqItem = faqItem;
    this.layoutEmpty = layoutEmpty;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUseHelpItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUseHelpItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false so the inflater returns the layout root itself,
    // which bind needs; attaching, if requested, follows by hand.
    View root = inflater.inflate(R.layout.activity_use_help_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUseHelpItemsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the failure message can name the missing view.
    int id;
    // Example: if faq_item is present but layout_empty is not, the break leaves id at
    // R.id.layout_empty and toolbar is never looked up.
    missingId: {
      id = R.id.faq_item;
      RecyclerView faqItem = ViewBindings.findChildViewById(rootView, id);
      if (faqItem == null) {
        break missingId;
      }

      id = R.id.layout_empty;
      // Must resolve to an EmptyView; a view of another class under this id fails the assignment
      // with ClassCastException.
      EmptyView layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, matching getRoot.
      return new ActivityUseHelpItemsBinding((ConstraintLayout) rootView, faqItem, layoutEmpty,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
