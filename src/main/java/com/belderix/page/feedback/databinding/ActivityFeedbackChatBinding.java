/*
 * Holds the views of the feedback thread screen: the top bar, a nested scroll view, the submitted
 * text with its image list and time, the message list, and the input field with its send control.
 * inflate builds the layout and passes its root to bind, which finds each of the eight required
 * views once by id and stores it in a final field. A missing id stops bind with a
 * NullPointerException that names it, so a layout that drops one of these views fails when the
 * screen is built rather than on first use.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.widget.TopBarView;
import com.belderix.page.feedback.R;

/**
 * Binding for activity_feedback_chat: the feedback itself (text, images, time), the messages and
 * the input row.
 */
public final class ActivityFeedbackChatBinding implements ViewBinding {
  /**
   * Returned by getRoot. The cast in bind requires the layout's top element to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TopBarView toolbar;

  @NonNull
  public final NestedScrollView nestedSv;

  @NonNull
  public final TextView content;

  @NonNull
  public final RecyclerView imgList;

  @NonNull
  public final TextView submitTime;

  @NonNull
  public final RecyclerView chatList;

  @NonNull
  public final EditText etChatContent;

  @NonNull
  public final TextView send;

  private ActivityFeedbackChatBinding(@NonNull LinearLayout rootView, @NonNull TopBarView toolbar, @NonNull NestedScrollView nestedSv, @NonNull TextView content, @NonNull RecyclerView imgList, @NonNull TextView submitTime, @NonNull RecyclerView chatList, @NonNull EditText etChatContent, @NonNull TextView send) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.nestedSv = nestedSv;
    this.content = content;
    this.imgList = imgList;
    this.submitTime = submitTime;
    this.chatList = chatList;
    this.etChatContent = etChatContent;
    this.send = send;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is created with no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false, so the call returns the root and not the parent. The parent only lends
    // layout params. The root is added below when attachToParent is set, which then requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_feedback_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackChatBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out here with id still set to that view's id, which the message below
    // turns into its name.
    missingId: {
      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.nested_sv;
      NestedScrollView nestedSv = ViewBindings.findChildViewById(rootView, id);
      if (nestedSv == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.img_list;
      RecyclerView imgList = ViewBindings.findChildViewById(rootView, id);
      if (imgList == null) {
        break missingId;
      }

      id = R.id.submit_time;
      TextView submitTime = ViewBindings.findChildViewById(rootView, id);
      if (submitTime == null) {
        break missingId;
      }

      id = R.id.chat_list;
      RecyclerView chatList = ViewBindings.findChildViewById(rootView, id);
      if (chatList == null) {
        break missingId;
      }

      id = R.id.et_chat_content;
      EditText etChatContent = ViewBindings.findChildViewById(rootView, id);
      if (etChatContent == null) {
        break missingId;
      }

      id = R.id.send;
      TextView send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      // Reached only when none of the eight lookups returned null.
      return new ActivityFeedbackChatBinding((LinearLayout) rootView, toolbar, nestedSv, content, imgList, submitTime, chatList, etChatContent, send);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
