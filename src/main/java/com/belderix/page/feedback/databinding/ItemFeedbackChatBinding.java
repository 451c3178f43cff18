/*
 * Holds the views of one message row: a left container with its text and a right container with
 * its text. inflate builds the row and passes its root to bind, which finds the four required
 * views once by id and stores them, so the row can be filled without further lookups. A missing id
 * makes bind throw a NullPointerException with that id's name.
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

import com.belderix.page.feedback.R;

/**
 * Binding for item_feedback_chat: one message, as a left (service) or right (user) bubble.
 */
public final class ItemFeedbackChatBinding implements ViewBinding {
  /**
   * The row's top element must be a LinearLayout, since bind casts the root to one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llLeft;

  @NonNull
  public final TextView chatContentLeft;

  @NonNull
  public final LinearLayout llRight;

  @NonNull
  public final TextView chatContentRight;

  private ItemFeedbackChatBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llLeft, @NonNull TextView chatContentLeft, @NonNull LinearLayout llRight, @NonNull TextView chatContentRight) {
    this.rootView = rootView;
    this.llLeft = llLeft;
    this.chatContentLeft = chatContentLeft;
    this.llRight = llRight;
    this.chatContentRight = chatContentRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedbackChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedbackChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false, so the root and not the parent is returned. A given parent still
    // supplies the row's layout params.
    View root = inflater.inflate(R.layout.item_feedback_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedbackChatBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks out here with id still naming that view. Finding all four leads
    // to the return.
    missingId: {
      id = R.id.ll_left;
      LinearLayout llLeft = ViewBindings.findChildViewById(rootView, id);
      if (llLeft == null) {
        break missingId;
      }

      id = R.id.chat_content_left;
      TextView chatContentLeft = ViewBindings.findChildViewById(rootView, id);
      if (chatContentLeft == null) {
        break missingId;
      }

      id = R.id.ll_right;
      LinearLayout llRight = ViewBindings.findChildViewById(rootView, id);
      if (llRight == null) {
        break missingId;
      }

      id = R.id.chat_content_right;
      TextView chatContentRight = ViewBindings.findChildViewById(rootView, id);
      if (chatContentRight == null) {
        break missingId;
      }

      return new ItemFeedbackChatBinding((LinearLayout) rootView, llLeft, chatContentLeft, llRight, chatContentRight);
    }
    // getResourceName gives a form such as package:id/ll_left for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
