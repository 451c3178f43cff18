/*
 * Holds typed references to the item_popup_home layout: a FrameLayout root with an icon, a name
 * text and an invite text. The inflate overloads create the tree and delegate to bind. bind
 * resolves the three children by id in a fixed order and fails on the first one that is absent.
 */
package com.belderix.mxapp.page.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.page.home.R;

public final class ItemPopupHomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivHomeIcon;

  @NonNull
  public final TextView tvHomeName;

  @NonNull
  public final TextView tvInvite;

  private ItemPopupHomeBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivHomeIcon,
      @NonNull TextView tvHomeName, @NonNull TextView tvInvite) {
    this.rootView = rootView;
    this.ivHomeIcon = ivHomeIcon;
    this.tvHomeName = tvHomeName;
    this.tvInvite = tvInvite;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating unattached, with no parent layout params applied to the root.
   */
  @NonNull
  public static ItemPopupHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPopupHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater itself, so attachToParent controls attaching on
    // its own. A true value with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_popup_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPopupHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this block with id set to the view that was not found, so
    // the error after the block reports exactly that id.
    missingId: {
      id = R.id.iv_home_icon;
      ImageView ivHomeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeIcon == null) {
        break missingId;
      }

      id = R.id.tv_home_name;
      TextView tvHomeName = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeName == null) {
        break missingId;
      }

      id = R.id.tv_invite;
      TextView tvInvite = ViewBindings.findChildViewById(rootView, id);
      if (tvInvite == null) {
        break missingId;
      }

      // The cast assumes the root is a FrameLayout. A root of any other type that contains all
      // three ids throws ClassCastException here instead of the missing-id error.
      return new ItemPopupHomeBinding((FrameLayout) rootView, ivHomeIcon, tvHomeName, tvInvite);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
