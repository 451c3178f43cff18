/*
 * Binds the eight views of the activity_home_edit layout, five of them SettingItemView rows, plus
 * a member RecyclerView, a top bar and a text label. The screen creates an instance with inflate
 * or bind and reads the public fields; none of them is ever null once construction succeeds. bind
 * resolves the ids one by one, in the same order as the constructor parameters, and either returns
 * a complete holder or throws naming the first id it could not find. The instance does not outlive
 * or reattach its view tree.
 */
package com.belderix.mxapp.page.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.widget.SettingItemView;
import com.belderix.module_base.widget.TopBarView;
import com.belderix.mxapp.page.home.R;

/**
 * Implements ViewBinding, so code written against that interface can reach the root through
 * getRoot alone.
 */
public final class ActivityHomeEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SettingItemView deviceCount;

  @NonNull
  public final SettingItemView familyLocation;

  @NonNull
  public final SettingItemView familyName;

  @NonNull
  public final SettingItemView handOver;

  @NonNull
  public final RecyclerView memberList;

  @NonNull
  public final SettingItemView roomManager;

  @NonNull
  public final TopBarView toolbar;

  @NonNull
  public final TextView tvMember;

  /**
   * Private, so bind is the only way in, and that keeps the non-null promise of every field.
   */
  private ActivityHomeEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull SettingItemView deviceCount, @NonNull SettingItemView familyLocation,
      @NonNull SettingItemView familyName, @NonNull SettingItemView handOver,
      @NonNull RecyclerView memberList, @NonNull SettingItemView roomManager,
      @NonNull TopBarView toolbar, @NonNull TextView tvMember) {
    this.rootView = rootView;
    this.deviceCount = deviceCount;
    this.familyLocation = familyLocation;
    this.familyName = familyName;
    this.handOver = handOver;
    this.memberList = memberList;
    this.roomManager = roomManager;
    this.toolbar = toolbar;
    this.tvMember = tvMember;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attach false, which suits use as an activity's content
    // view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so the method can bind it and return the binding rather than
    // the parent.
    View root = inflater.inflate(R.layout.activity_home_edit, parent, false);
    if (attachToParent) {
      // Only with attachToParent true, and then parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeEditBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // For example, if device_count through member_list are present but room_manager is absent, the
    // block is left at the room_manager check and id keeps that value for the message.
    missingId: {
      id = R.id.device_count;
      SettingItemView deviceCount = ViewBindings.findChildViewById(rootView, id);
      if (deviceCount == null) {
        break missingId;
      }

      id = R.id.family_location;
      SettingItemView familyLocation = ViewBindings.findChildViewById(rootView, id);
      if (familyLocation == null) {
        break missingId;
      }

      id = R.id.family_name;
      SettingItemView familyName = ViewBindings.findChildViewById(rootView, id);
      if (familyName == null) {
        break missingId;
      }

      id = R.id.hand_over;
      SettingItemView handOver = ViewBindings.findChildViewById(rootView, id);
      if (handOver == null) {
        break missingId;
      }

      id = R.id.member_list;
      // The assignment casts to RecyclerView, so if member_list names a view of another type a
      // ClassCastException is thrown instead of the missing-view error.
      RecyclerView memberList = ViewBindings.findChildViewById(rootView, id);
      if (memberList == null) {
        break missingId;
      }

      id = R.id.room_manager;
      SettingItemView roomManager = ViewBindings.findChildViewById(rootView, id);
      if (roomManager == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_member;
      TextView tvMember = ViewBindings.findChildViewById(rootView, id);
      if (tvMember == null) {
        break missingId;
      }

      // Every lookup succeeded, so all eight fields are non-null; the root cast requires a
      // ConstraintLayout at the top of the layout.
      return new ActivityHomeEditBinding((ConstraintLayout) rootView, deviceCount, familyLocation,
          familyName, handOver, memberList, roomManager, toolbar, tvMember);
    }
    // Turns the remembered int id into its resource name; an id unknown to these resources raises
    // Resources.NotFoundException instead of the intended message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
