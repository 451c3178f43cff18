/*
 * Binds the fragment_recommend layout, whose LinearLayout root holds one RecyclerView under
 * scene_recommend_list. bind needs only that single lookup, so any NullPointerException it throws
 * names scene_recommend_list.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.page.scene.R;

public final class FragmentRecommendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the only child field. The root is reached through getRoot, which returns it typed as
   * LinearLayout.
   */
  @NonNull
  public final RecyclerView sceneRecommendList;

  private FragmentRecommendBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView sceneRecommendList) {
    this.rootView = rootView;
    this.sceneRecommendList = sceneRecommendList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when one is given, while adding to it is left to the
    // attachToParent check below.
    View root = inflater.inflate(R.layout.fragment_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecommendBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.scene_recommend_list;
      RecyclerView sceneRecommendList = ViewBindings.findChildViewById(rootView, id);
      if (sceneRecommendList == null) {
        break missingId;
      }

      // The cast ties this binding to a LinearLayout root. Any other root type throws
      // ClassCastException here rather than at the lookup.
      return new FragmentRecommendBinding((LinearLayout) rootView, sceneRecommendList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
