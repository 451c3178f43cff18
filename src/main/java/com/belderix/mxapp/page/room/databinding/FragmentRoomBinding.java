/*
 * Holds typed references to the views of the fragment_room layout. The inflate overloads build the
 * view tree and hand its root to bind. bind looks up each required child by id in a fixed order
 * and either builds the binding or throws naming the first id it could not find. Every field is
 * final and set once by the private constructor.
 */
package com.belderix.mxapp.page.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.belderix.mxapp.page.room.R;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binding for fragment_room. Its SmartRefreshLayout root is exposed both through getRoot and
 * through refresh.
 */
public final class FragmentRoomBinding implements ViewBinding {
  /**
   * bind casts the root to SmartRefreshLayout, so a layout with a root of another class fails
   * there with ClassCastException.
   */
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final View bleState;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final SmartRefreshLayout refresh;

  @NonNull
  public final TabLayout tabLayoutRoom;

  @NonNull
  public final ViewPager2 viewPager2;

  @NonNull
  public final View wrapper;

  private FragmentRoomBinding(@NonNull SmartRefreshLayout rootView, @NonNull View bleState,
      @NonNull ImageView ivEdit, @NonNull SmartRefreshLayout refresh,
      @NonNull TabLayout tabLayoutRoom, @NonNull ViewPager2 viewPager2, @NonNull View wrapper) {
    this.rootView = rootView;
    this.bleState = bleState;
    this.ivEdit = ivEdit;
    this.refresh = refresh;
    this.tabLayoutRoom = tabLayoutRoom;
    this.viewPager2 = viewPager2;
    this.wrapper = wrapper;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching; a given parent only supplies layout params,
    // and attaching is done below by addView.
    View root = inflater.inflate(R.layout.fragment_room, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoomBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still holding the id just tried; for example, if
    // ble_state is found but iv_edit is not, id equals R.id.iv_edit after the break.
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

      // Not looked up: findChildViewById never matches the root view itself.
      SmartRefreshLayout refresh = (SmartRefreshLayout) rootView;

      id = R.id.tab_layout_room;
      TabLayout tabLayoutRoom = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutRoom == null) {
        break missingId;
      }

      id = R.id.view_pager2;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      id = R.id.wrapper;
      View wrapper = ViewBindings.findChildViewById(rootView, id);
      if (wrapper == null) {
        break missingId;
      }

      return new FragmentRoomBinding((SmartRefreshLayout) rootView, bleState, ivEdit, refresh,
          tabLayoutRoom, viewPager2, wrapper);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
