/*
 * Holds the views of one history row: a text view and a FeedbackHistoryItemView. inflate builds
 * the row and passes the root to bind, which finds both required views once by id and keeps them
 * in fields. A missing one stops bind with a NullPointerException that names it.
 */
package com.belderix.page.feedback.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.page.feedback.widget.FeedbackHistoryItemView;
import com.belderix.page.feedback.R;

/**
 * Binding for item_feedback_history: the date line and the feedback row.
 */
public final class ItemFeedbackHistoryBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so the row layout must start with one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView data;

  @NonNull
  public final FeedbackHistoryItemView feedbackHistory;

  private ItemFeedbackHistoryBinding(@NonNull LinearLayout rootView, @NonNull TextView data, @NonNull FeedbackHistoryItemView feedbackHistory) {
    this.rootView = rootView;
    this.data = data;
    this.feedbackHistory = feedbackHistory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedbackHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedbackHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the root itself is returned, while a given parent still
    // provides its layout params. The root is added by hand when attachToParent is true.
    View root = inflater.inflate(R.layout.item_feedback_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedbackHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out with id left on that view for the message below.
    missingId: {
      id = R.id.data;
      TextView data = ViewBindings.findChildViewById(rootView, id);
      if (data == null) {
        break missingId;
      }

      id = R.id.feedback_history;
      FeedbackHistoryItemView feedbackHistory = ViewBindings.findChildViewById(rootView, id);
      if (feedbackHistory == null) {
        break missingId;
      }

      return new ItemFeedbackHistoryBinding((LinearLayout) rootView, data, feedbackHistory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
