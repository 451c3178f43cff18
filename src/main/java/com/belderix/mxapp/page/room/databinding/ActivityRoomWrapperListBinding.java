/*
 * Gives the wrapper-list screen typed access to its top bar and the RecyclerView of wrappers.
 * inflate builds R.layout.activity_room_wrapper_list and passes the root to bind. bind checks both
 * ids and either returns a holder or throws with the first missing id's resource name.
 */
package com.belderix.mxapp.page.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.widget.TopBarView;
import com.belderix.mxapp.page.room.R;

public final class ActivityRoomWrapperListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TopBarView toolbar;

  @NonNull
  public final RecyclerView wrapperList;

  private ActivityRoomWrapperListBinding(@NonNull LinearLayout rootView,
      @NonNull TopBarView toolbar, @NonNull RecyclerView wrapperList) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.wrapperList = wrapperList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRoomWrapperListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoomWrapperListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root, not parent, is what bind receives, because attachToRoot is false. The
    // manual addView below runs only when attachToParent is true and requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.activity_room_wrapper_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoomWrapperListBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    // toolbar is checked before wrapper_list, so if both are absent the error names toolbar.
    missingId: {
      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.wrapper_list;
      RecyclerView wrapperList = ViewBindings.findChildViewById(rootView, id);
      if (wrapperList == null) {
        break missingId;
      }

      // The layout's top element must be a LinearLayout for this cast; any other type throws
      // ClassCastException.
      return new ActivityRoomWrapperListBinding((LinearLayout) rootView, toolbar, wrapperList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
