/*
 * Binds the fragment_scene layout, whose root is a SmartRefreshLayout containing a TabLayout, a
 * ViewPager2, an ImageView and a plain View under ble_state. bind checks three children and takes
 * the refresh layout from the root itself. It then checks the pager and throws a
 * NullPointerException naming the first absent ID.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.belderix.mxapp.page.scene.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentSceneBinding implements ViewBinding {
  /**
   * rootView and sceneRefreshLayout hold the same object, because bind sets both from the root
   * view passed in.
   */
  @NonNull
  private final SmartRefreshLayout rootView;

  /**
   * Typed as a plain View, so callers needing a subtype must cast it themselves.
   */
  @NonNull
  public final View bleState;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final TabLayout sceneHomeTabLayout;

  @NonNull
  public final SmartRefreshLayout sceneRefreshLayout;

  @NonNull
  public final ViewPager2 sceneViewPager;

  private FragmentSceneBinding(@NonNull SmartRefreshLayout rootView, @NonNull View bleState,
      @NonNull ImageView ivEdit, @NonNull TabLayout sceneHomeTabLayout,
      @NonNull SmartRefreshLayout sceneRefreshLayout, @NonNull ViewPager2 sceneViewPager) {
    this.rootView = rootView;
    this.bleState = bleState;
    this.ivEdit = ivEdit;
    this.sceneHomeTabLayout = sceneHomeTabLayout;
    this.sceneRefreshLayout = sceneRefreshLayout;
    this.sceneViewPager = sceneViewPager;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSceneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes layout params only; the addView below performs any attach.
    View root = inflater.inflate(R.layout.fragment_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSceneBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ble_state;
      View bleState = ViewBindings.findChildViewById(rootView, id);
      if (bleState == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.scene_home_tab_layout;
      TabLayout sceneHomeTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (sceneHomeTabLayout == null) {
        break missingId;
      }

      // The refresh layout is the root itself, so it is cast rather than searched for among the
      // children, and it needs no null check or ID change. id still holds scene_home_tab_layout at
      // this point, but the next line resets it before it can be reported.
      SmartRefreshLayout sceneRefreshLayout = (SmartRefreshLayout) rootView;

      id = R.id.scene_view_pager;
      ViewPager2 sceneViewPager = ViewBindings.findChildViewById(rootView, id);
      if (sceneViewPager == null) {
        break missingId;
      }

      return new FragmentSceneBinding((SmartRefreshLayout) rootView, bleState, ivEdit,
          sceneHomeTabLayout, sceneRefreshLayout, sceneViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
