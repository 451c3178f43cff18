/*
 * Holds the views of the feedback entry layout: the top bar, the product block with its list, the
 * three other problem rows and the history row. inflate turns the layout into views and hands the
 * root to bind. bind looks up each required view by id once and keeps it in a field, so screens
 * reach the views without further lookups. The first id that bind cannot find ends it with a
 * NullPointerException naming that id, so renaming or dropping one of these views in the layout
 * fails as soon as the screen is built.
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

import com.belderix.module_base.widget.NotifyItemView;
import com.belderix.module_base.widget.TopBarView;
import com.belderix.page.feedback.R;

/**
 * Binding for activity_feedback, the feedback entry: the user's products (device and pairing
 * problems), the other problem types and the history row with its unread mark.
 */
public final class ActivityFeedbackBinding implements ViewBinding {
  /**
   * bind casts the root view to LinearLayout, so the layout's top element has to be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TopBarView toolbar;

  @NonNull
  public final LinearLayout llDeviceFaq;

  @NonNull
  public final RecyclerView devices;

  @NonNull
  public final NotifyItemView feedbackFault;

  @NonNull
  public final NotifyItemView funcAdvice;

  @NonNull
  public final NotifyItemView otherFaq;

  @NonNull
  public final NotifyItemView history;

  private ActivityFeedbackBinding(@NonNull LinearLayout rootView, @NonNull TopBarView toolbar, @NonNull LinearLayout llDeviceFaq, @NonNull RecyclerView devices, @NonNull NotifyItemView feedbackFault, @NonNull NotifyItemView funcAdvice, @NonNull NotifyItemView otherFaq, @NonNull NotifyItemView history) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.llDeviceFaq = llDeviceFaq;
    this.devices = devices;
    this.feedbackFault = feedbackFault;
    this.funcAdvice = funcAdvice;
    this.otherFaq = otherFaq;
    this.history = history;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from one and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the root itself, while the parent, if any, still
    // supplies its layout params. Adding the root by hand below means bind works on the root
    // rather than on the parent.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block to the error below, with id still holding the
    // missing view's id. Falling through to the return means all seven views were found.
    missingId: {
      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.ll_device_faq;
      LinearLayout llDeviceFaq = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceFaq == null) {
        break missingId;
      }

      id = R.id.devices;
      RecyclerView devices = ViewBindings.findChildViewById(rootView, id);
      if (devices == null) {
        break missingId;
      }

      id = R.id.feedback_fault;
      NotifyItemView feedbackFault = ViewBindings.findChildViewById(rootView, id);
      if (feedbackFault == null) {
        break missingId;
      }

      id = R.id.func_advice;
      NotifyItemView funcAdvice = ViewBindings.findChildViewById(rootView, id);
      if (funcAdvice == null) {
        break missingId;
      }

      id = R.id.other_faq;
      NotifyItemView otherFaq = ViewBindings.findChildViewById(rootView, id);
      if (otherFaq == null) {
        break missingId;
      }

      id = R.id.history;
      NotifyItemView history = ViewBindings.findChildViewById(rootView, id);
      if (history == null) {
        break missingId;
      }

      return new ActivityFeedbackBinding((LinearLayout) rootView, toolbar, llDeviceFaq, devices, feedbackFault, funcAdvice, otherFaq, history);
    }
    // getResourceName gives the full name, such as package:id/history, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
