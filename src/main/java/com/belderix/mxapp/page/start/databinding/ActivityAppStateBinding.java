/*
 * Gives typed access to the views of the app-state layout under a LinearLayout root: two image
 * views, a TopBarView toolbar and five text views. inflate builds the tree from
 * R.layout.activity_app_state and forwards it to bind. bind resolves the eight child ids in a
 * fixed order. It returns a binding whose public fields are all non-null, or throws at the first
 * id it cannot find. The constructor is private, so bind is the only way to get an instance.
 */
package com.belderix.mxapp.page.start.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.belderix.module_base.widget.TopBarView;
import com.belderix.mxapp.page.start.R;

public final class ActivityAppStateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ShapeableImageView iconBg;

  /**
   * Bound as a TopBarView here, while ActivityMainBinding binds the same R.id.toolbar as a
   * ConstraintLayout; each binding follows the view class used in its own layout.
   */
  @NonNull
  public final TopBarView toolbar;

  @NonNull
  public final TextView tvExplainDesc;

  @NonNull
  public final TextView tvExplainTitle;

  @NonNull
  public final TextView tvIconTitle;

  @NonNull
  public final TextView tvStateDec;

  @NonNull
  public final TextView tvStateTitle;

  private ActivityAppStateBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull ShapeableImageView iconBg, @NonNull TopBarView toolbar,
      @NonNull TextView tvExplainDesc, @NonNull TextView tvExplainTitle,
      @NonNull TextView tvIconTitle, @NonNull TextView tvStateDec, @NonNull TextView tvStateTitle) {
    this.rootView = rootView;
    this.icon = icon;
    this.iconBg = iconBg;
    this.toolbar = toolbar;
    this.tvExplainDesc = tvExplainDesc;
    this.tvExplainTitle = tvExplainTitle;
    this.tvIconTitle = tvIconTitle;
    this.tvStateDec = tvStateDec;
    this.tvStateTitle = tvStateTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets layout params from parent without being attached; attaching happens below only
    // when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.activity_app_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppStateBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its resource name.
    int id;
    // A failed lookup breaks out of this labelled block, skipping the return, with id still
    // holding the id that failed. The name reported is therefore that of the first missing view in
    // the order below.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.icon_bg;
      ShapeableImageView iconBg = ViewBindings.findChildViewById(rootView, id);
      if (iconBg == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_explain_desc;
      TextView tvExplainDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvExplainDesc == null) {
        break missingId;
      }

      id = R.id.tv_explain_title;
      TextView tvExplainTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvExplainTitle == null) {
        break missingId;
      }

      id = R.id.tv_icon_title;
      TextView tvIconTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvIconTitle == null) {
        break missingId;
      }

      id = R.id.tv_state_dec;
      TextView tvStateDec = ViewBindings.findChildViewById(rootView, id);
      if (tvStateDec == null) {
        break missingId;
      }

      id = R.id.tv_state_title;
      TextView tvStateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStateTitle == null) {
        break missingId;
      }

      // The arguments are positional, and five of them are TextViews. Their order must match the
      // constructor's parameters, because a swap still compiles but puts a text view in the wrong
      // field.
      return new ActivityAppStateBinding((LinearLayout) rootView, icon, iconBg, toolbar,
          tvExplainDesc, tvExplainTitle, tvIconTitle, tvStateDec, tvStateTitle);
    }
    // getResourceName turns the numeric id into a package:type/entry string, for example one
    // ending in id/tv_state_dec when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
