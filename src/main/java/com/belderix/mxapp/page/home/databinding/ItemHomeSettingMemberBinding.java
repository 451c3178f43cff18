/*
 * Wraps the item_home_setting_member layout, holding a member's icon, name, phone and type views
 * plus the ivRignt image under a ConstraintLayout root. inflate builds the tree and passes it to
 * bind. bind checks the five child ids in order and throws a NullPointerException with the first
 * absent id's resource name; when all are found it passes them to the private constructor, whose
 * final fields are then read directly.
 */
package com.belderix.mxapp.page.home.databinding;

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

import com.google.android.material.imageview.ShapeableImageView;
import com.belderix.mxapp.page.home.R;

public final class ItemHomeSettingMemberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivRignt;

  /**
   * Must be a ShapeableImageView in the layout, since the lookup result is typed as that class.
   */
  @NonNull
  public final ShapeableImageView memberIcon;

  @NonNull
  public final TextView memberName;

  @NonNull
  public final TextView memberPhone;

  @NonNull
  public final TextView memberType;

  private ItemHomeSettingMemberBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivRignt, @NonNull ShapeableImageView memberIcon,
      @NonNull TextView memberName, @NonNull TextView memberPhone,
      @NonNull TextView memberType) {
    this.rootView = rootView;
    this.ivRignt = ivRignt;
    this.memberIcon = memberIcon;
    this.memberName = memberName;
    this.memberPhone = memberPhone;
    this.memberType = memberType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeSettingMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is returned detached and gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeSettingMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so bind receives this layout's root; a true attachToParent with a
    // null parent fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.item_home_setting_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeSettingMemberBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    // Order decides which id is named: if both iv_rignt and member_type are absent, iv_rignt is
    // reported because it is checked first.
    missingId: {
      id = R.id.iv_rignt;
      ImageView ivRignt = ViewBindings.findChildViewById(rootView, id);
      if (ivRignt == null) {
        break missingId;
      }

      id = R.id.member_icon;
      ShapeableImageView memberIcon = ViewBindings.findChildViewById(rootView, id);
      if (memberIcon == null) {
        break missingId;
      }

      id = R.id.member_name;
      TextView memberName = ViewBindings.findChildViewById(rootView, id);
      if (memberName == null) {
        break missingId;
      }

      id = R.id.member_phone;
      TextView memberPhone = ViewBindings.findChildViewById(rootView, id);
      if (memberPhone == null) {
        break missingId;
      }

      id = R.id.member_type;
      TextView memberType = ViewBindings.findChildViewById(rootView, id);
      if (memberType == null) {
        break missingId;
      }

      // The root view must be a ConstraintLayout for this cast to succeed.
      return new ItemHomeSettingMemberBinding((ConstraintLayout) rootView, ivRignt, memberIcon,
          memberName, memberPhone, memberType);
    }
    // id holds the id at which the checks stopped; e.g. with member_phone absent the message ends
    // in that id's package:id/member_phone resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
