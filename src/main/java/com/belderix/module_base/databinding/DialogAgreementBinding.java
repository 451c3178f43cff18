/*
 * Binds the dialog_agreement layout: a ConstraintLayout root, an inner ConstraintLayout, two
 * ShapeableButton instances, title and content text views and a WebView. inflate produces the view
 * tree and passes its root to bind. bind looks up the six children in order and returns a holder
 * only when every one exists, so callers can use all public fields without null checks. A layout
 * edit that drops one of these IDs or moves it out of the tree makes bind throw at runtime rather
 * than return a partial holder.
 */
package com.belderix.module_base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.R;
import com.belderix.module_base.widget.ShapeableButton;

public final class DialogAgreementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableButton btnAgree;

  @NonNull
  public final ShapeableButton btnQuit;

  /**
   * A child ConstraintLayout distinct from the private root, found by cl_bg among the root's
   * descendants.
   */
  @NonNull
  public final ConstraintLayout clBg;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final WebView webview;

  private DialogAgreementBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableButton btnAgree, @NonNull ShapeableButton btnQuit,
      @NonNull ConstraintLayout clBg, @NonNull TextView tvContent, @NonNull TextView tvTitle,
      @NonNull WebView webview) {
    this.rootView = rootView;
    this.btnAgree = btnAgree;
    this.btnQuit = btnQuit;
    this.clBg = clBg;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
    this.webview = webview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_agreement, parent, false);
    // A true attachToParent needs a non-null parent; parent.addView runs before bind, so a missing
    // ID still leaves the inflated view in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAgreementBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing ID is reported after the block.
    int id;
    missingId: {
      id = R.id.btn_agree;
      ShapeableButton btnAgree = ViewBindings.findChildViewById(rootView, id);
      if (btnAgree == null) {
        break missingId;
      }

      id = R.id.btn_quit;
      ShapeableButton btnQuit = ViewBindings.findChildViewById(rootView, id);
      if (btnQuit == null) {
        break missingId;
      }

      id = R.id.cl_bg;
      ConstraintLayout clBg = ViewBindings.findChildViewById(rootView, id);
      if (clBg == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // webview is checked last, so it is reported only when the five IDs above all resolve.
      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // btnAgree and btnQuit share a type, so swapping their order in this call would still
      // compile and silently cross the two fields.
      return new DialogAgreementBinding((ConstraintLayout) rootView, btnAgree, btnQuit, clBg,
          tvContent, tvTitle, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
