/*
 * Maps the custom_view_notify_item layout onto a typed holder with start and end icons, a frame
 * around the start icon, title and description texts and a plain View. Both inflate overloads end
 * in bind, which walks six required IDs in a fixed order and throws on the first one absent. The
 * constructor is private and is called only from bind, so bind is the only way to obtain an
 * instance.
 */
package com.belderix.module_base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.R;

public final class CustomViewNotifyItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivEnd;

  @NonNull
  public final ImageView ivStart;

  @NonNull
  public final FrameLayout layoutStartIcon;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as View, so a widget of any class carrying this ID satisfies the lookup.
   */
  @NonNull
  public final View viewRedPoint;

  private CustomViewNotifyItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivEnd,
      @NonNull ImageView ivStart, @NonNull FrameLayout layoutStartIcon, @NonNull TextView tvDesc,
      @NonNull TextView tvTitle, @NonNull View viewRedPoint) {
    this.rootView = rootView;
    this.ivEnd = ivEnd;
    this.ivStart = ivStart;
    this.layoutStartIcon = layoutStartIcon;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
    this.viewRedPoint = viewRedPoint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewNotifyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomViewNotifyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent is used only to build layout params for the root; attachToRoot stays false
    // so the returned view is the root itself, which bind casts to LinearLayout.
    View root = inflater.inflate(R.layout.custom_view_notify_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewNotifyItemBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing ID is reported after the block.
    int id;
    missingId: {
      id = R.id.iv_end;
      ImageView ivEnd = ViewBindings.findChildViewById(rootView, id);
      if (ivEnd == null) {
        break missingId;
      }

      id = R.id.iv_start;
      // Order matters only for the error message: with iv_end present and both iv_start and
      // tv_title missing, the exception names iv_start.
      ImageView ivStart = ViewBindings.findChildViewById(rootView, id);
      if (ivStart == null) {
        break missingId;
      }

      id = R.id.layout_start_icon;
      FrameLayout layoutStartIcon = ViewBindings.findChildViewById(rootView, id);
      if (layoutStartIcon == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_red_point;
      View viewRedPoint = ViewBindings.findChildViewById(rootView, id);
      if (viewRedPoint == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null; the cast then requires the root to be
      // a LinearLayout or throws ClassCastException.
      return new CustomViewNotifyItemBinding((LinearLayout) rootView, ivEnd, ivStart,
          layoutStartIcon, tvDesc, tvTitle, viewRedPoint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
