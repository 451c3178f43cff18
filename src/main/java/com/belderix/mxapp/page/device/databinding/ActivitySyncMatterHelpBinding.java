/*
 * Binds the toolbar and the description text of the activity_sync_matter_help layout, whose root
 * is a LinearLayout, to typed fields. Both inflate overloads inflate the layout and pass the root
 * to bind. bind resolves the two children in order and throws a NullPointerException naming the
 * first missing id.
 */
package com.belderix.mxapp.page.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.widget.TopBarView;
import com.belderix.mxapp.page.device.R;

public final class ActivitySyncMatterHelpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TopBarView toolbar;

  @NonNull
  public final TextView tvDesc;

  private ActivitySyncMatterHelpBinding(@NonNull LinearLayout rootView,
      @NonNull TopBarView toolbar, @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySyncMatterHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySyncMatterHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params based on parent. The
    // root is added to parent only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_sync_matter_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySyncMatterHelpBinding bind(@NonNull View rootView) {
    int id;
    // If toolbar is missing, the block exits at once, so tv_desc is never looked up and the error
    // names toolbar.
    missingId: {
      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new ActivitySyncMatterHelpBinding((LinearLayout) rootView, toolbar, tvDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
