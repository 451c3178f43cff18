/*
 * Holds the views of the feedback editing screen: the top bar, the problem type text, the input
 * field and its count, the image list and the submit button. inflate builds the layout and hands
 * the root to bind, which looks up each of the six required views once by id and keeps it in a
 * field. The first id not found makes bind throw a NullPointerException carrying that id's name.
 */
package com.belderix.page.feedback.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.widget.ShapeableButton;
import com.belderix.module_base.widget.TopBarView;
import com.belderix.page.feedback.R;

/**
 * Binding for activity_feedback_edit: the problem type, the text with its length, the images and
 * the submit button.
 */
public final class ActivityFeedbackEditBinding implements ViewBinding {
  /**
   * The layout's top element must be a LinearLayout, as bind casts the root to one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TopBarView toolbar;

  @NonNull
  public final TextView feedbackContent;

  @NonNull
  public final EditText etFeedback;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final RecyclerView imgList;

  @NonNull
  public final ShapeableButton submit;

  private ActivityFeedbackEditBinding(@NonNull LinearLayout rootView, @NonNull TopBarView toolbar, @NonNull TextView feedbackContent, @NonNull EditText etFeedback, @NonNull TextView tvCount, @NonNull RecyclerView imgList, @NonNull ShapeableButton submit) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.feedbackContent = feedbackContent;
    this.etFeedback = etFeedback;
    this.tvCount = tvCount;
    this.imgList = imgList;
    this.submit = submit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the root is built on its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the root itself rather than the parent, which still lends layout
    // params. Adding the root below when asked gives the attached result, with bind still given
    // the root.
    View root = inflater.inflate(R.layout.activity_feedback_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackEditBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order. The first null one breaks out with id pointing at it, so only that
    // first missing view is reported.
    missingId: {
      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.feedback_content;
      TextView feedbackContent = ViewBindings.findChildViewById(rootView, id);
      if (feedbackContent == null) {
        break missingId;
      }

      id = R.id.et_feedback;
      EditText etFeedback = ViewBindings.findChildViewById(rootView, id);
      if (etFeedback == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.img_list;
      RecyclerView imgList = ViewBindings.findChildViewById(rootView, id);
      if (imgList == null) {
        break missingId;
      }

      id = R.id.submit;
      ShapeableButton submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      return new ActivityFeedbackEditBinding((LinearLayout) rootView, toolbar, feedbackContent, etFeedback, tvCount, imgList, submit);
    }
    // Turns the int id into a readable name, like package:id/submit, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
