/*
 * Binds the icon-and-color dialog layout to typed references: three LinearLayouts, two
 * ShapeableLinearLayouts, two RecyclerViews, two TextViews and a nested ConstraintLayout. inflate
 * builds the view tree and hands its root to bind; bind can also be called on a root inflated
 * elsewhere. bind resolves ten children by id in a fixed order and throws with the first absent
 * id, so every constructed instance is complete. Unlike the other fields, the top-level
 * ConstraintLayout is not found by id; it is the view bind receives, and the rootView field is a
 * different, nested view.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.lib_widget.shapeable.ShapeableLinearLayout;
import com.belderix.mxapp.page.scene.R;

public final class DialogManualIconColorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final LinearLayout color;

  @NonNull
  public final ShapeableLinearLayout colorIndicator;

  @NonNull
  public final RecyclerView colorList;

  @NonNull
  public final LinearLayout icon;

  @NonNull
  public final ShapeableLinearLayout iconIndicator;

  @NonNull
  public final RecyclerView iconList;

  @NonNull
  public final LinearLayout llOperation;

  /**
   * This view is found by the id rootView among the descendants of the top-level view, not taken
   * from the top-level view itself, so it differs from getRoot().
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvColor;

  @NonNull
  public final TextView tvIcon;

  /**
   * Private, so instances come only from bind, after all ten lookups have succeeded.
   */
  private DialogManualIconColorBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout color, @NonNull ShapeableLinearLayout colorIndicator,
      @NonNull RecyclerView colorList, @NonNull LinearLayout icon,
      @NonNull ShapeableLinearLayout iconIndicator, @NonNull RecyclerView iconList,
      @NonNull LinearLayout llOperation, @NonNull ConstraintLayout rootView1,
      @NonNull TextView tvColor, @NonNull TextView tvIcon) {
    this.rootView_ = rootView;
    this.color = color;
    this.colorIndicator = colorIndicator;
    this.colorList = colorList;
    this.icon = icon;
    this.iconIndicator = iconIndicator;
    this.iconList = iconList;
    this.llOperation = llOperation;
    this.rootView = rootView1;
    this.tvColor = tvColor;
    this.tvIcon = tvIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static DialogManualIconColorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is left detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogManualIconColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params, and attaching is done in the next step. A true flag
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.dialog_manual_icon_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogManualIconColorBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.color;
      LinearLayout color = ViewBindings.findChildViewById(rootView, id);
      if (color == null) {
        break missingId;
      }

      id = R.id.color_indicator;
      ShapeableLinearLayout colorIndicator = ViewBindings.findChildViewById(rootView, id);
      if (colorIndicator == null) {
        break missingId;
      }

      id = R.id.color_list;
      RecyclerView colorList = ViewBindings.findChildViewById(rootView, id);
      if (colorList == null) {
        break missingId;
      }

      id = R.id.icon;
      LinearLayout icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.icon_indicator;
      ShapeableLinearLayout iconIndicator = ViewBindings.findChildViewById(rootView, id);
      if (iconIndicator == null) {
        break missingId;
      }

      id = R.id.icon_list;
      RecyclerView iconList = ViewBindings.findChildViewById(rootView, id);
      if (iconList == null) {
        break missingId;
      }

      id = R.id.ll_operation;
      LinearLayout llOperation = ViewBindings.findChildViewById(rootView, id);
      if (llOperation == null) {
        break missingId;
      }

      // Because the lookup searches below the root, the layout needs a nested view with the id
      // rootView. Giving that id only to the top-level view would not satisfy it, and bind would
      // throw here.
      id = R.id.rootView;
      ConstraintLayout rootView1 = ViewBindings.findChildViewById(rootView, id);
      if (rootView1 == null) {
        break missingId;
      }

      id = R.id.tv_color;
      TextView tvColor = ViewBindings.findChildViewById(rootView, id);
      if (tvColor == null) {
        break missingId;
      }

      id = R.id.tv_icon;
      TextView tvIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvIcon == null) {
        break missingId;
      }

      // Casting the top-level view to ConstraintLayout throws ClassCastException if bind gets a
      // root of another type, even after all ten lookups pass.
      return new DialogManualIconColorBinding((ConstraintLayout) rootView, color, colorIndicator,
          colorList, icon, iconIndicator, iconList, llOperation, rootView1, tvColor, tvIcon);
    }
    // id holds the last lookup attempted. For example, if icon_list is absent, color through
    // icon_indicator pass and the message names icon_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
