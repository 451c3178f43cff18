/*
 * Wraps the item_hand_over_member layout, holding an icon and two text views under a
 * ConstraintLayout root. inflate creates the view tree and passes it to bind, which checks the
 * three children in order and throws at the first one missing, naming its id. The fields are final
 * and set once in the private constructor.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.belderix.mxapp.page.home.R;

public final class ItemHandOverMemberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ShapeableImageView from the Material library; the lookup returns it typed as such, so the
   * view with this id must be that class.
   */
  @NonNull
  public final ShapeableImageView memberIcon;

  @NonNull
  public final TextView memberName;

  @NonNull
  public final TextView memberPhone;

  private ItemHandOverMemberBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView memberIcon, @NonNull TextView memberName,
      @NonNull TextView memberPhone) {
    this.rootView = rootView;
    this.memberIcon = memberIcon;
    this.memberName = memberName;
    this.memberPhone = memberPhone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHandOverMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so no parent-derived layout parameters and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHandOverMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; adding to the parent happens only afterward, and then parent must
    // be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_hand_over_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHandOverMemberBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    // Order decides only the reported id: with both member_name and member_phone absent,
    // member_name is named.
    missingId: {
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

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ItemHandOverMemberBinding((ConstraintLayout) rootView, memberIcon, memberName,
          memberPhone);
    }
    // id holds the first id not found; e.g. with member_phone absent, the message ends in its
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
