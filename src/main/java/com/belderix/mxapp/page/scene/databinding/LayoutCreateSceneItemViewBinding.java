/*
 * Inflates layout_create_scene_item_view and wraps its RelativeLayout root with eleven required
 * children: three TextViews (startContent, midContent, endContent), four ImageViews (startIcon,
 * midIcon, endIcon, rightArrow), two LinearLayouts (llStartContent, llMidContent), a
 * MarqueeTextView (startDesc) and a CustomizeSwitchView (switchAction). The inflate overloads pass
 * the fresh root to bind. bind looks the children up in the order written and builds the binding
 * only when all are found. A missing child ends the search there and raises a NullPointerException
 * naming it, so no field of a returned binding is ever null.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.lib_widget.CustomizeSwitchView;
import com.belderix.module_base.widget.MarqueeTextView;
import com.belderix.mxapp.page.scene.R;

public final class LayoutCreateSceneItemViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView endContent;

  @NonNull
  public final ImageView endIcon;

  @NonNull
  public final LinearLayout llMidContent;

  @NonNull
  public final LinearLayout llStartContent;

  @NonNull
  public final TextView midContent;

  @NonNull
  public final ImageView midIcon;

  @NonNull
  public final ImageView rightArrow;

  @NonNull
  public final TextView startContent;

  /**
   * Typed as MarqueeTextView rather than TextView, so the view under start_desc must be of that
   * class for bind to succeed.
   */
  @NonNull
  public final MarqueeTextView startDesc;

  @NonNull
  public final ImageView startIcon;

  /**
   * A CustomizeSwitchView found by R.id.switch_action; nothing in this binding sets its state or
   * listeners.
   */
  @NonNull
  public final CustomizeSwitchView switchAction;

  /**
   * Private, and called only from bind once every lookup has succeeded.
   */
  private LayoutCreateSceneItemViewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView endContent, @NonNull ImageView endIcon,
      @NonNull LinearLayout llMidContent, @NonNull LinearLayout llStartContent,
      @NonNull TextView midContent, @NonNull ImageView midIcon, @NonNull ImageView rightArrow,
      @NonNull TextView startContent, @NonNull MarqueeTextView startDesc,
      @NonNull ImageView startIcon, @NonNull CustomizeSwitchView switchAction) {
    this.rootView = rootView;
    this.endContent = endContent;
    this.endIcon = endIcon;
    this.llMidContent = llMidContent;
    this.llStartContent = llStartContent;
    this.midContent = midContent;
    this.midIcon = midIcon;
    this.rightArrow = rightArrow;
    this.startContent = startContent;
    this.startDesc = startDesc;
    this.startIcon = startIcon;
    this.switchAction = switchAction;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCreateSceneItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCreateSceneItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns this layout's root rather than parent; the
    // explicit addView below then needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_create_scene_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCreateSceneItemViewBinding bind(@NonNull View rootView) {
    int id;
    // id holds the lookup in progress; if start_desc is missing, for example, the block exits with
    // id equal to R.id.start_desc, and start_icon and switch_action are never searched.
    missingId: {
      id = R.id.end_content;
      // The generic result of findChildViewById is checked against the declared type when
      // assigned, so a view of some other class carrying this id throws ClassCastException instead
      // of yielding null.
      TextView endContent = ViewBindings.findChildViewById(rootView, id);
      if (endContent == null) {
        break missingId;
      }

      id = R.id.end_icon;
      ImageView endIcon = ViewBindings.findChildViewById(rootView, id);
      if (endIcon == null) {
        break missingId;
      }

      id = R.id.ll_mid_content;
      LinearLayout llMidContent = ViewBindings.findChildViewById(rootView, id);
      if (llMidContent == null) {
        break missingId;
      }

      id = R.id.ll_start_content;
      LinearLayout llStartContent = ViewBindings.findChildViewById(rootView, id);
      if (llStartContent == null) {
        break missingId;
      }

      id = R.id.mid_content;
      TextView midContent = ViewBindings.findChildViewById(rootView, id);
      if (midContent == null) {
        break missingId;
      }

      id = R.id.mid_icon;
      ImageView midIcon = ViewBindings.findChildViewById(rootView, id);
      if (midIcon == null) {
        break missingId;
      }

      id = R.id.right_arrow;
      ImageView rightArrow = ViewBindings.findChildViewById(rootView, id);
      if (rightArrow == null) {
        break missingId;
      }

      id = R.id.start_content;
      TextView startContent = ViewBindings.findChildViewById(rootView, id);
      if (startContent == null) {
        break missingId;
      }

      id = R.id.start_desc;
      MarqueeTextView startDesc = ViewBindings.findChildViewById(rootView, id);
      if (startDesc == null) {
        break missingId;
      }

      id = R.id.start_icon;
      ImageView startIcon = ViewBindings.findChildViewById(rootView, id);
      if (startIcon == null) {
        break missingId;
      }

      id = R.id.switch_action;
      CustomizeSwitchView switchAction = ViewBindings.findChildViewById(rootView, id);
      if (switchAction == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new LayoutCreateSceneItemViewBinding((RelativeLayout) rootView, endContent, endIcon,
          llMidContent, llStartContent, midContent, midIcon, rightArrow, startContent, startDesc,
          startIcon, switchAction);
    }
    // Reached only through a break, so id is the first id whose view was missing, and its resource
    // name becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
