/*
 * Binds item_home_member, a ConstraintLayout row with two ImageViews and two TextViews. inflate
 * builds the row and hands it to bind, which resolves iv_head_pic, iv_select, member_account and
 * member_name in that order. The first id that resolves to null ends the search, and its resource
 * name goes into a NullPointerException. Otherwise all four views and the root reach the private
 * constructor.
 */
package com.belderix.mxapp.page.room.databinding;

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

import com.belderix.mxapp.page.room.R;

/**
 * Binding for item_home_member: avatar, name, account and the selection mark of one home member.
 */
public final class ItemHomeMemberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivHeadPic;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final TextView memberAccount;

  @NonNull
  public final TextView memberName;

  /**
   * Private so that every instance comes from bind with all four views found.
   */
  private ItemHomeMemberBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivHeadPic,
      @NonNull ImageView ivSelect, @NonNull TextView memberAccount, @NonNull TextView memberName) {
    this.rootView = rootView;
    this.ivHeadPic = ivHeadPic;
    this.ivSelect = ivSelect;
    this.memberAccount = memberAccount;
    this.memberName = memberName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the row; attaching, when asked, happens through
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_home_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeMemberBinding bind(@NonNull View rootView) {
    int id;
    // The id variable is assigned before each lookup so that, after a break, it names the view
    // that was not found; with iv_head_pic and iv_select present but member_account absent, the
    // message carries member_account's resource name.
    missingId: {
      id = R.id.iv_head_pic;
      ImageView ivHeadPic = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadPic == null) {
        break missingId;
      }

      id = R.id.iv_select;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.member_account;
      TextView memberAccount = ViewBindings.findChildViewById(rootView, id);
      if (memberAccount == null) {
        break missingId;
      }

      id = R.id.member_name;
      TextView memberName = ViewBindings.findChildViewById(rootView, id);
      if (memberName == null) {
        break missingId;
      }

      return new ItemHomeMemberBinding((ConstraintLayout) rootView, ivHeadPic, ivSelect,
          memberAccount, memberName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
