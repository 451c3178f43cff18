/*
 * Looks up the seven views of the smart-list screen below its LinearLayout root and holds them as
 * final, typed fields. Inflation and binding are split: either inflate overload only produces the
 * view tree and hands it to bind, which does every lookup. Construction is all-or-nothing, as bind
 * returns a binding only when every id resolves and throws otherwise.
 */
package com.ixlaren.page.smart.switches.databinding;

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

import com.belderix.module_base.widget.TopBarView;
import com.ixlaren.page.smart.switches.R;

/**
 * Holds typed references to the views of activity_center_control_smart_list: the title bar, the bound section (title, empty text, list) and the available section (cl_out with its title and list) under a LinearLayout root.
 */
public final class ActivityCenterControlSmartListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TopBarView toolbar;

  @NonNull
  public final TextView ccsmartIn;

  @NonNull
  public final TextView ccsmartInEmpty;

  @NonNull
  public final RecyclerView ccsmartInList;

  @NonNull
  public final ConstraintLayout clOut;

  @NonNull
  public final TextView ccsmartOut;

  @NonNull
  public final RecyclerView ccsmartOutList;

  /**
   * Only bind calls this, after every lookup has succeeded, so no field is ever null.
   */
  private ActivityCenterControlSmartListBinding(@NonNull LinearLayout rootView, @NonNull TopBarView toolbar, @NonNull TextView ccsmartIn, @NonNull TextView ccsmartInEmpty, @NonNull RecyclerView ccsmartInList, @NonNull ConstraintLayout clOut, @NonNull TextView ccsmartOut, @NonNull RecyclerView ccsmartOutList) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.ccsmartIn = ccsmartIn;
    this.ccsmartInEmpty = ccsmartInEmpty;
    this.ccsmartInList = ccsmartInList;
    this.clOut = clOut;
    this.ccsmartOut = ccsmartOut;
    this.ccsmartOutList = ccsmartOutList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCenterControlSmartListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCenterControlSmartListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the call returns the inflated LinearLayout rather than the parent. The
    // parent still supplies layout params, and the manual addView then attaches it when asked,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_center_control_smart_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCenterControlSmartListBinding bind(@NonNull View rootView) {
    int id;
    // The seven lookups run in a fixed order, and each one searches the whole tree below the root,
    // so cl_out's title and list are found directly rather than through clOut. The first miss
    // breaks out with id still naming it.
    missingId: {
      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.ccsmart_in;
      TextView ccsmartIn = ViewBindings.findChildViewById(rootView, id);
      if (ccsmartIn == null) {
        break missingId;
      }

      id = R.id.ccsmart_in_empty;
      TextView ccsmartInEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ccsmartInEmpty == null) {
        break missingId;
      }

      id = R.id.ccsmart_in_list;
      RecyclerView ccsmartInList = ViewBindings.findChildViewById(rootView, id);
      if (ccsmartInList == null) {
        break missingId;
      }

      id = R.id.cl_out;
      ConstraintLayout clOut = ViewBindings.findChildViewById(rootView, id);
      if (clOut == null) {
        break missingId;
      }

      id = R.id.ccsmart_out;
      TextView ccsmartOut = ViewBindings.findChildViewById(rootView, id);
      if (ccsmartOut == null) {
        break missingId;
      }

      id = R.id.ccsmart_out_list;
      RecyclerView ccsmartOutList = ViewBindings.findChildViewById(rootView, id);
      if (ccsmartOutList == null) {
        break missingId;
      }

      return new ActivityCenterControlSmartListBinding((LinearLayout) rootView, toolbar, ccsmartIn, ccsmartInEmpty, ccsmartInList, clOut, ccsmartOut, ccsmartOutList);
    }
    // Example: if the layout lacks ccsmart_in_empty, the first three lookups succeed, id holds
    // R.id.ccsmart_in_empty, and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
