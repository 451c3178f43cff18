/*
 * Binds dialog_choose_one_key, a LinearLayout with an EmptyView, an ImageView, a RecyclerView and
 * a TextView. inflate builds the tree and hands it to bind, which resolves empty_view, iv_back,
 * rv_one_key_list and tv_right in that order. A null lookup stops the search and throws a
 * NullPointerException naming that id. Otherwise the private constructor receives all four views
 * and the root cast to LinearLayout.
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

/**
 * Binding for dialog_choose_one_key: the one-click scene list with its empty view, back and confirm.
 */
public final class DialogChooseOneKeyBinding implements ViewBinding {
  /**
   * Set from a cast in bind, so a root of another class fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView rvOneKeyList;

  @NonNull
  public final TextView tvRight;

  private DialogChooseOneKeyBinding(@NonNull LinearLayout rootView, @NonNull EmptyView emptyView, @NonNull ImageView ivBack, @NonNull RecyclerView rvOneKeyList, @NonNull TextView tvRight) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.ivBack = ivBack;
    this.rvOneKeyList = rvOneKeyList;
    this.tvRight = tvRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root has no parent-generated layout params.
   */
  @NonNull
  public static DialogChooseOneKeyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChooseOneKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; addView attaches only when asked and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_choose_one_key, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChooseOneKeyBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id at the lookup that failed; if rv_one_key_list is absent, the message
    // names it even though empty_view and iv_back were found.
    missingId: {
      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rv_one_key_list;
      RecyclerView rvOneKeyList = ViewBindings.findChildViewById(rootView, id);
      if (rvOneKeyList == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      return new DialogChooseOneKeyBinding((LinearLayout) rootView, emptyView, ivBack, rvOneKeyList, tvRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
