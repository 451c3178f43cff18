/*
 * Holds the views of the item_dialog_group_switch layout: a ConstraintLayout root with off and on
 * LinearLayouts and a name label. inflate builds the tree and bind resolves the three children in
 * order, throwing with the resource name of the first that cannot be found.
 */
package com.belderix.base_device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.base_device.R;

public final class ItemDialogGroupSwitchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both switch layouts are typed LinearLayout; a view with either id but of another type makes
   * the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final LinearLayout layoutSwitchOff;

  @NonNull
  public final LinearLayout layoutSwitchOn;

  @NonNull
  public final TextView tvIdentifyName;

  private ItemDialogGroupSwitchBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout layoutSwitchOff, @NonNull LinearLayout layoutSwitchOn,
      @NonNull TextView tvIdentifyName) {
    this.rootView = rootView;
    this.layoutSwitchOff = layoutSwitchOff;
    this.layoutSwitchOn = layoutSwitchOn;
    this.tvIdentifyName = tvIdentifyName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDialogGroupSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDialogGroupSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs LayoutParams here. The view is attached afterwards if requested,
    // which requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_dialog_group_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDialogGroupSwitchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Order is off, on, name. With only layout_switch_on missing, the first check passes and id is
    // left at layout_switch_on when the block breaks.
    missingId: {
      id = R.id.layout_switch_off;
      LinearLayout layoutSwitchOff = ViewBindings.findChildViewById(rootView, id);
      if (layoutSwitchOff == null) {
        break missingId;
      }

      id = R.id.layout_switch_on;
      LinearLayout layoutSwitchOn = ViewBindings.findChildViewById(rootView, id);
      if (layoutSwitchOn == null) {
        break missingId;
      }

      id = R.id.tv_identify_name;
      TextView tvIdentifyName = ViewBindings.findChildViewById(rootView, id);
      if (tvIdentifyName == null) {
        break missingId;
      }

      return new ItemDialogGroupSwitchBinding((ConstraintLayout) rootView, layoutSwitchOff,
          layoutSwitchOn, tvIdentifyName);
    }
    // getResourceName gives the full package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
