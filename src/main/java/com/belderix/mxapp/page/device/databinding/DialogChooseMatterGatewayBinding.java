/*
 * Binds the views of the dialog_choose_matter_gateway layout to typed fields: a close icon, an
 * empty view, a list, a title and the LinearLayout root. inflate leads into bind, which resolves
 * the four children by id in order and throws a NullPointerException naming the first one not
 * found. The root is exposed twice, through getRoot and through the public rootView field. Both
 * hold the same LinearLayout object.
 */
package com.belderix.mxapp.page.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.widget.EmptyView;
import com.belderix.mxapp.page.device.R;

public final class DialogChooseMatterGatewayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final ImageView close;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvDevice;

  @NonNull
  public final TextView title;

  private DialogChooseMatterGatewayBinding(@NonNull LinearLayout rootLayout,
      @NonNull ImageView close, @NonNull EmptyView emptyView, @NonNull LinearLayout rootView,
      @NonNull RecyclerView rvDevice, @NonNull TextView title) {
    this.rootLayout = rootLayout;
    this.close = close;
    this.emptyView = emptyView;
    this.rootView = rootView;
    this.rvDevice = rvDevice;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogChooseMatterGatewayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChooseMatterGatewayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached so that it gets layout params from parent. It is added only
    // when attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.dialog_choose_matter_gateway, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChooseMatterGatewayBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the child that was not found.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // No lookup is done here; the root itself is cast and reused. If the root is not a
      // LinearLayout, the cast throws ClassCastException before rv_device is searched.
      LinearLayout rootView_ = (LinearLayout) rootView;

      id = R.id.rv_device;
      RecyclerView rvDevice = ViewBindings.findChildViewById(rootView, id);
      if (rvDevice == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root goes in both as the getRoot value and as rootView_, so the two fields refer to
      // one object.
      return new DialogChooseMatterGatewayBinding((LinearLayout) rootView, close, emptyView,
          rootView_, rvDevice, title);
    }
    // Converts the id of the failed lookup into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
