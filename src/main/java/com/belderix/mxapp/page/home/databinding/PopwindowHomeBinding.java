/*
 * Binds the popwindow_home layout: a FrameLayout root with a create-family container, a
 * family-manage container and a RecyclerView. inflate builds the tree and passes it to bind. bind
 * resolves the three children by id and returns a binding whose fields are all final and non-null.
 */
package com.belderix.mxapp.page.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.page.home.R;

public final class PopwindowHomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout layoutCreateFamily;

  @NonNull
  public final LinearLayout layoutFamilyManage;

  /**
   * Only the view is exposed here; setting its adapter and layout manager is left to the code that
   * holds the binding.
   */
  @NonNull
  public final RecyclerView rvHome;

  private PopwindowHomeBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout layoutCreateFamily, @NonNull LinearLayout layoutFamilyManage,
      @NonNull RecyclerView rvHome) {
    this.rootView = rootView;
    this.layoutCreateFamily = layoutCreateFamily;
    this.layoutFamilyManage = layoutFamilyManage;
    this.rvHome = rvHome;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the inflater applies no parent layout params to the root, so its size
   * attributes take effect only once something adds it to a container.
   */
  @NonNull
  public static PopwindowHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopwindowHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here. Attaching happens in the next step and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.popwindow_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopwindowHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The children are checked in field order. The first missing one exits with id set to it; for
    // example, no rv_home means the message names rv_home.
    missingId: {
      id = R.id.layout_create_family;
      LinearLayout layoutCreateFamily = ViewBindings.findChildViewById(rootView, id);
      if (layoutCreateFamily == null) {
        break missingId;
      }

      id = R.id.layout_family_manage;
      LinearLayout layoutFamilyManage = ViewBindings.findChildViewById(rootView, id);
      if (layoutFamilyManage == null) {
        break missingId;
      }

      id = R.id.rv_home;
      RecyclerView rvHome = ViewBindings.findChildViewById(rootView, id);
      if (rvHome == null) {
        break missingId;
      }

      // Reached only when all three children were found. The cast requires the root itself to be a
      // FrameLayout.
      return new PopwindowHomeBinding((FrameLayout) rootView, layoutCreateFamily,
          layoutFamilyManage, rvHome);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
