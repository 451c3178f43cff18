/*
 * Binds the item_device_room layout, whose whole content is a single TextView. bind therefore does
 * no child lookup and uses the root itself as tvName. Both inflate overloads end in bind.
 */
package com.belderix.mxapp.page.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belderix.mxapp.page.device.R;

public final class ItemDeviceRoomBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * The same object as the root returned by getRoot.
   */
  @NonNull
  public final TextView tvName;

  private ItemDeviceRoomBinding(@NonNull TextView rootView, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent only when attachToParent is true, which then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_device_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceRoomBinding bind(@NonNull View rootView) {
    // The NonNull annotation is not enforced at run time. A null root is rejected here with a
    // NullPointerException whose message is rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is not a TextView. The same reference becomes
    // both the root and tvName.
    TextView tvName = (TextView) rootView;

    return new ItemDeviceRoomBinding((TextView) rootView, tvName);
  }
}
