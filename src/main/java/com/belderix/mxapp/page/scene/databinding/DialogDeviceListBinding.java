/*
 * Holds typed references to the views of the device-list dialog, so callers reach them without
 * repeated lookups. An instance comes from either inflate overload, which inflates the layout and
 * passes its root to bind, or from bind on a root inflated elsewhere. bind looks up each required
 * child by id in a fixed order and throws on the first one that is absent, so a built instance
 * never holds a null view. The LinearLayout root is stored twice: once for getRoot and once as the
 * public rootView field.
 */
package com.belderix.mxapp.page.scene.databinding;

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
import com.belderix.mxapp.page.scene.R;

public final class DialogDeviceListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final ImageView close;

  @NonNull
  public final RecyclerView deviceList;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView title;

  /**
   * Private, so an instance exists only after bind has found every view.
   */
  private DialogDeviceListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView close, @NonNull RecyclerView deviceList, @NonNull EmptyView emptyView,
      @NonNull LinearLayout rootView1, @NonNull TextView title) {
    this.rootView_ = rootView;
    this.close = close;
    this.deviceList = deviceList;
    this.emptyView = emptyView;
    this.rootView = rootView1;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static DialogDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false, so parent only supplies layout params and
    // the root is attached by hand next. Passing true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.dialog_device_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeviceListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.device_list;
      RecyclerView deviceList = ViewBindings.findChildViewById(rootView, id);
      if (deviceList == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // The root is cast before the title lookup, so a root of another type fails with
      // ClassCastException even when title exists.
      LinearLayout rootView1 = (LinearLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialogDeviceListBinding((LinearLayout) rootView, close, deviceList, emptyView,
          rootView1, title);
    }
    // Example: if device_list and title are both absent, id still holds device_list when the break
    // lands here, so the message names device_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
