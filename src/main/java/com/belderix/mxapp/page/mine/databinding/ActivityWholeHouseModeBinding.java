/*
 * Binds the activity_whole_house_mode layout: a ConstraintLayout root with two TextViews, an
 * ImageView, a TopBarView and a ShapeableButton. Both inflate overloads inflate the layout and
 * hand the root to bind, and code that already holds the view tree can call bind itself. bind
 * checks the five ids in a fixed order and throws on the first one it cannot find, so a returned
 * binding always has all five views. The binding holds only these references and adds no behaviour
 * of its own.
 */
package com.belderix.mxapp.page.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.widget.ShapeableButton;
import com.belderix.module_base.widget.TopBarView;
import com.belderix.mxapp.page.mine.R;

public final class ActivityWholeHouseModeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView desc;

  @NonNull
  public final ImageView ivUse;

  @NonNull
  public final TextView title;

  @NonNull
  public final TopBarView toolbar;

  @NonNull
  public final ShapeableButton wholeHouseModeSwitch;

  /**
   * Private; instances exist only once bind has found every view.
   */
  private ActivityWholeHouseModeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView desc,
      @NonNull ImageView ivUse, @NonNull TextView title, @NonNull TopBarView toolbar,
      @NonNull ShapeableButton wholeHouseModeSwitch) {
    this.rootView = rootView;
    this.desc = desc;
    this.ivUse = ivUse;
    this.title = title;
    this.toolbar = toolbar;
    this.wholeHouseModeSwitch = wholeHouseModeSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWholeHouseModeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching, so the root's layout params are not
    // derived from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWholeHouseModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by the addView below rather than by the inflater, so a true value
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_whole_house_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWholeHouseModeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the failure message can name the missing view.
    int id;
    // Example: if desc, iv_use and title resolve but toolbar does not, the break leaves id at
    // R.id.toolbar, the switch is never looked up, and the message names toolbar.
    missingId: {
      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.iv_use;
      ImageView ivUse = ViewBindings.findChildViewById(rootView, id);
      if (ivUse == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.whole_house_mode_switch;
      // The local's type acts as the cast: a view of another class under whole_house_mode_switch
      // throws ClassCastException here rather than reaching the missing-view message.
      ShapeableButton wholeHouseModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (wholeHouseModeSwitch == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; another root class fails here.
      return new ActivityWholeHouseModeBinding((ConstraintLayout) rootView, desc, ivUse, title,
          toolbar, wholeHouseModeSwitch);
    }
    // Reached only through a break; getResourceName turns the numeric id back into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
