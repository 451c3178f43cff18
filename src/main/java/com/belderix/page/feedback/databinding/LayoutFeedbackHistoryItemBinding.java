/*
 * Gives typed access to the layout_feedback_history_item row, which has two text views and a plain
 * view. Either inflate overload reads the layout and routes the root through bind, which looks up
 * the three children by ID in order. It stops at the first one missing and throws a
 * NullPointerException carrying its resource name; when all resolve, it casts the root to
 * ConstraintLayout and returns a binding holding them.
 */
package com.belderix.page.feedback.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.page.feedback.R;

public final class LayoutFeedbackHistoryItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView feedbackType;

  @NonNull
  public final TextView title;

  /**
   * Held as a plain View, so only View methods are reachable without a cast.
   */
  @NonNull
  public final View viewRedPoint;

  private LayoutFeedbackHistoryItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView feedbackType, @NonNull TextView title, @NonNull View viewRedPoint) {
    this.rootView = rootView;
    this.feedbackType = feedbackType;
    this.title = title;
    this.viewRedPoint = viewRedPoint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFeedbackHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFeedbackHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here; adding the root to the parent happens after
    // inflation and only when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_feedback_history_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFeedbackHistoryItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.feedback_type;
      TextView feedbackType = ViewBindings.findChildViewById(rootView, id);
      if (feedbackType == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after feedback_type and title were found; if this one is missing, id still
      // holds view_red_point when the block exits.
      id = R.id.view_red_point;
      View viewRedPoint = ViewBindings.findChildViewById(rootView, id);
      if (viewRedPoint == null) {
        break missingId;
      }

      return new LayoutFeedbackHistoryItemBinding((ConstraintLayout) rootView, feedbackType, title,
          viewRedPoint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
