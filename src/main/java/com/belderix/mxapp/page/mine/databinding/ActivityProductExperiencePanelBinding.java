/*
 * Binds the activity_product_experience_panel layout to a DWebView and a ProgressBar under a
 * FrameLayout root. inflate hands its root to bind, which looks up panel_webview then
 * progress_webpayer. It then either builds the holder or throws NullPointerException naming the
 * first id that was absent.
 */
package com.belderix.mxapp.page.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.page.mine.R;

import wendu.lib_dsbridge.DWebView;

public final class ActivityProductExperiencePanelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final DWebView panelWebview;

  @NonNull
  public final ProgressBar progressWebpayer;

  private ActivityProductExperiencePanelBinding(@NonNull FrameLayout rootView,
      @NonNull DWebView panelWebview, @NonNull ProgressBar progressWebpayer) {
    this.rootView = rootView;
    this.panelWebview = panelWebview;
    this.progressWebpayer = progressWebpayer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProductExperiencePanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductExperiencePanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root; attaching with true would
    // return the parent.
    View root = inflater.inflate(R.layout.activity_product_experience_panel, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProductExperiencePanelBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Breaking out keeps id at the failed lookup, so if both views are missing, only panel_webview
    // is named.
    missingId: {
      id = R.id.panel_webview;
      DWebView panelWebview = ViewBindings.findChildViewById(rootView, id);
      if (panelWebview == null) {
        break missingId;
      }

      id = R.id.progress_webpayer;
      ProgressBar progressWebpayer = ViewBindings.findChildViewById(rootView, id);
      if (progressWebpayer == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new ActivityProductExperiencePanelBinding((FrameLayout) rootView, panelWebview,
          progressWebpayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
