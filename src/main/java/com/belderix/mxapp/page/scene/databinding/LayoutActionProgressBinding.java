/*
 * Inflates layout_action_progress and wraps its ConstraintLayout root with twelve required
 * children: nine TextViews, a ShapeableLinearLayout, a nested ConstraintLayout and an
 * AppCompatSeekBar. Both inflate overloads pass the fresh root to bind, which looks the children
 * up one by one in the order written. A binding is built only when all twelve are found. A missing
 * child stops the lookups at that point and raises a NullPointerException carrying its resource
 * name, so callers never receive a binding with a null field.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.lib_widget.shapeable.ShapeableLinearLayout;
import com.belderix.mxapp.page.scene.R;

public final class LayoutActionProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView equal;

  @NonNull
  public final TextView greaterThan;

  @NonNull
  public final TextView lessThan;

  @NonNull
  public final ShapeableLinearLayout llLogic;

  /**
   * A nested ConstraintLayout found under the root; it is a different view from rootView even
   * though both have the same type.
   */
  @NonNull
  public final ConstraintLayout llProgressDesc;

  @NonNull
  public final TextView minus;

  @NonNull
  public final TextView plus;

  /**
   * The only seek bar in this layout; nothing here sets its range, progress or listener, so those
   * come from the layout resource or from callers.
   */
  @NonNull
  public final AppCompatSeekBar progressbar;

  @NonNull
  public final TextView tvMax;

  @NonNull
  public final TextView tvMin;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView unit;

  /**
   * Takes the views in the same order that bind finds them; bind is the only caller.
   */
  private LayoutActionProgressBinding(@NonNull ConstraintLayout rootView, @NonNull TextView equal,
      @NonNull TextView greaterThan, @NonNull TextView lessThan,
      @NonNull ShapeableLinearLayout llLogic, @NonNull ConstraintLayout llProgressDesc,
      @NonNull TextView minus, @NonNull TextView plus, @NonNull AppCompatSeekBar progressbar,
      @NonNull TextView tvMax, @NonNull TextView tvMin, @NonNull TextView tvProgress,
      @NonNull TextView unit) {
    this.rootView = rootView;
    this.equal = equal;
    this.greaterThan = greaterThan;
    this.lessThan = lessThan;
    this.llLogic = llLogic;
    this.llProgressDesc = llProgressDesc;
    this.minus = minus;
    this.plus = plus;
    this.progressbar = progressbar;
    this.tvMax = tvMax;
    this.tvMin = tvMin;
    this.tvProgress = tvProgress;
    this.unit = unit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActionProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActionProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return this layout's root instead of parent; the explicit addView that
    // follows requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_action_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActionProgressBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress; if ll_logic is missing, for example, the block exits with
    // id equal to R.id.ll_logic and the eight later lookups, from ll_progress_desc through unit,
    // never run.
    missingId: {
      id = R.id.equal;
      TextView equal = ViewBindings.findChildViewById(rootView, id);
      if (equal == null) {
        break missingId;
      }

      id = R.id.greater_than;
      TextView greaterThan = ViewBindings.findChildViewById(rootView, id);
      if (greaterThan == null) {
        break missingId;
      }

      id = R.id.less_than;
      TextView lessThan = ViewBindings.findChildViewById(rootView, id);
      if (lessThan == null) {
        break missingId;
      }

      id = R.id.ll_logic;
      ShapeableLinearLayout llLogic = ViewBindings.findChildViewById(rootView, id);
      if (llLogic == null) {
        break missingId;
      }

      id = R.id.ll_progress_desc;
      ConstraintLayout llProgressDesc = ViewBindings.findChildViewById(rootView, id);
      if (llProgressDesc == null) {
        break missingId;
      }

      id = R.id.minus;
      TextView minus = ViewBindings.findChildViewById(rootView, id);
      if (minus == null) {
        break missingId;
      }

      id = R.id.plus;
      TextView plus = ViewBindings.findChildViewById(rootView, id);
      if (plus == null) {
        break missingId;
      }

      id = R.id.progressbar;
      AppCompatSeekBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.tv_max;
      TextView tvMax = ViewBindings.findChildViewById(rootView, id);
      if (tvMax == null) {
        break missingId;
      }

      id = R.id.tv_min;
      TextView tvMin = ViewBindings.findChildViewById(rootView, id);
      if (tvMin == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.unit;
      TextView unit = ViewBindings.findChildViewById(rootView, id);
      if (unit == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new LayoutActionProgressBinding((ConstraintLayout) rootView, equal, greaterThan,
          lessThan, llLogic, llProgressDesc, minus, plus, progressbar, tvMax, tvMin, tvProgress,
          unit);
    }
    // getResourceName turns the numeric id into its full resource name, so the exception message
    // identifies the view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
