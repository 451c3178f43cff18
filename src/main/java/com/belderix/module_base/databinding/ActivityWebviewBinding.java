/*
 * Binds the activity_webview layout, giving callers the toolbar, progress bar and DWebView under a
 * RelativeLayout root. Either inflate overload inflates the layout and passes the root to bind.
 * bind checks the three children in declaration order and throws a NullPointerException naming the
 * first absent ID, so a returned instance has every child field non-null.
 */
package com.belderix.module_base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.R;
import com.belderix.module_base.widget.TopBarView;

import wendu.lib_dsbridge.DWebView;

public final class ActivityWebviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TopBarView toolbar;

  @NonNull
  public final ProgressBar webProgress;

  @NonNull
  public final DWebView webview;

  private ActivityWebviewBinding(@NonNull RelativeLayout rootView, @NonNull TopBarView toolbar,
      @NonNull ProgressBar webProgress, @NonNull DWebView webview) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.webProgress = webProgress;
    this.webview = webview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root is attached nowhere and the caller must add
    // it, e.g. through setContentView(getRoot()).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing ID is reported after the block.
    int id;
    missingId: {
      id = R.id.toolbar;
      // ViewBindings.findChildViewById searches the root's descendants, so the toolbar must sit
      // below the root rather than be the root.
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.web_progress;
      ProgressBar webProgress = ViewBindings.findChildViewById(rootView, id);
      if (webProgress == null) {
        break missingId;
      }

      id = R.id.webview;
      DWebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      return new ActivityWebviewBinding((RelativeLayout) rootView, toolbar, webProgress, webview);
    }
    // id holds whichever lookup failed, e.g. web_progress when the toolbar exists but the progress
    // bar does not, so only that first gap is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
