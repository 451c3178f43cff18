/*
 * Wraps the item_smarthome_title layout in typed references to a title text, a description text
 * and an arrow image. inflate builds the tree without attaching it, adds it to parent only when
 * attachToParent is true, and passes the root to bind. bind looks up the three ids in field order
 * and throws on the first one that is absent. The root must be a ConstraintLayout, because bind
 * casts it without a check.
 */
package com.belderix.page.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belderix.page.smarthome.R;

/**
 * Holds typed references to the views of item_smarthome_title: a title text, a description text and an enter arrow under a ConstraintLayout root.
 */
public final class ItemSmarthomeTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final ImageView ivEnter;

  private ItemSmarthomeTitleBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvTitle, @NonNull TextView tvDesc, @NonNull ImageView ivEnter) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvDesc = tvDesc;
    this.ivEnter = ivEnter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSmarthomeTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached item with no parent layout params; the caller adds it where it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSmarthomeTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, so bind receives the layout root rather than the parent the
    // inflater would return when attaching.
    View root = inflater.inflate(R.layout.item_smarthome_title, parent, false);
    // Passing true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSmarthomeTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.iv_enter;
      ImageView ivEnter = ViewBindings.findChildViewById(rootView, id);
      if (ivEnter == null) {
        break missingId;
      }

      // Reached only when all three views were found below the root.
      return new ItemSmarthomeTitleBinding((ConstraintLayout) rootView, tvTitle, tvDesc, ivEnter);
    }
    // Turns the last id tried into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
