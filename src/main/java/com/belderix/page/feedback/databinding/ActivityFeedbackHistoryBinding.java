/*
 * Holds the views of the feedback history screen: the top bar, the history list and its empty
 * view. inflate builds the layout and passes the root to bind, which finds the three required
 * views once by id and keeps them in fields. If any id is missing, bind throws a
 * NullPointerException naming it.
 */
package com.belderix.page.feedback.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.widget.EmptyView;
import com.belderix.module_base.widget.TopBarView;
import com.belderix.page.feedback.R;

/**
 * Binding for activity_feedback_history: the list of earlier feedback and its empty view.
 */
public final class ActivityFeedbackHistoryBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so the layout has to start with one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TopBarView toolbar;

  @NonNull
  public final RecyclerView feedbackHistoryList;

  @NonNull
  public final EmptyView emptyView;

  private ActivityFeedbackHistoryBinding(@NonNull LinearLayout rootView, @NonNull TopBarView toolbar, @NonNull RecyclerView feedbackHistoryList, @NonNull EmptyView emptyView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.feedbackHistoryList = feedbackHistoryList;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached here, so the root and not the parent comes back. The parent still provides
    // layout params, and the root is added below only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_feedback_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackHistoryBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out with id set to that view. For example, a layout without empty_view
    // reports that id.
    missingId: {
      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.feedback_history_list;
      RecyclerView feedbackHistoryList = ViewBindings.findChildViewById(rootView, id);
      if (feedbackHistoryList == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      return new ActivityFeedbackHistoryBinding((LinearLayout) rootView, toolbar, feedbackHistoryList, emptyView);
    }
    // The id name in the message points at the missing layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
