/*
 * Wraps the item_home_setting_invate_member layout, giving callers the memberType text view and
 * the ConstraintLayout root. inflate passes the new view tree to bind, which looks up that one
 * child and throws a NullPointerException naming it when it is missing.
 */
package com.belderix.mxapp.page.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.page.home.R;

public final class ItemHomeSettingInvateMemberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView memberType;

  private ItemHomeSettingInvateMemberBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView memberType) {
    this.rootView = rootView;
    this.memberType = memberType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeSettingInvateMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the row is returned unattached and with no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeSettingInvateMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind always receives this item's root; with attachToParent
    // true the parent must be non-null.
    View root = inflater.inflate(R.layout.item_home_setting_invate_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeSettingInvateMemberBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.member_type;
      TextView memberType = ViewBindings.findChildViewById(rootView, id);
      if (memberType == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root, or the cast throws ClassCastException.
      return new ItemHomeSettingInvateMemberBinding((ConstraintLayout) rootView, memberType);
    }
    // Only member_type is ever checked, so any failure here reports that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
