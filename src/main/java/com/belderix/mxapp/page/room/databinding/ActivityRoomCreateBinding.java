/*
 * Holds typed references to the views of the room-creation layout: the room name field and its
 * row, the flow layout of rooms, a setting item, the top bar, the recommended-room label and a
 * plain wrapper view. Callers get an instance through inflate or bind. inflate builds the tree
 * from R.layout.activity_room_create and passes its root to bind, which checks seven ids in a
 * fixed order before it builds the holder.
 */
package com.belderix.mxapp.page.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.widget.FlowLayout;
import com.belderix.module_base.widget.SettingItemView;
import com.belderix.module_base.widget.TopBarView;
import com.belderix.mxapp.page.room.R;

public final class ActivityRoomCreateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etRoomName;

  @NonNull
  public final LinearLayout llRoomName;

  @NonNull
  public final FlowLayout roomList;

  @NonNull
  public final SettingItemView selectWrapper;

  @NonNull
  public final TopBarView toolbar;

  @NonNull
  public final TextView tvRecommendRoom;

  /**
   * Typed as plain View, so a view of any class that carries the wrapper id passes the lookup; the
   * other fields also require a matching class.
   */
  @NonNull
  public final View wrapper;

  private ActivityRoomCreateBinding(@NonNull LinearLayout rootView, @NonNull EditText etRoomName,
      @NonNull LinearLayout llRoomName, @NonNull FlowLayout roomList,
      @NonNull SettingItemView selectWrapper, @NonNull TopBarView toolbar,
      @NonNull TextView tvRecommendRoom, @NonNull View wrapper) {
    this.rootView = rootView;
    this.etRoomName = etRoomName;
    this.llRoomName = llRoomName;
    this.roomList = roomList;
    this.selectWrapper = selectWrapper;
    this.toolbar = toolbar;
    this.tvRecommendRoom = tvRecommendRoom;
    this.wrapper = wrapper;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRoomCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoomCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the parent only provides layout parameters. When it is true, the
    // code calls parent.addView, so the caller must pass a non-null parent in that case.
    View root = inflater.inflate(R.layout.activity_room_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoomCreateBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    // Lookups run in the order listed and stop at the first null. For example, if both room_list
    // and toolbar are absent, only room_list is reported, because the toolbar lookup never runs.
    missingId: {
      id = R.id.et_room_name;
      EditText etRoomName = ViewBindings.findChildViewById(rootView, id);
      if (etRoomName == null) {
        break missingId;
      }

      id = R.id.ll_room_name;
      LinearLayout llRoomName = ViewBindings.findChildViewById(rootView, id);
      if (llRoomName == null) {
        break missingId;
      }

      id = R.id.room_list;
      FlowLayout roomList = ViewBindings.findChildViewById(rootView, id);
      if (roomList == null) {
        break missingId;
      }

      id = R.id.select_wrapper;
      SettingItemView selectWrapper = ViewBindings.findChildViewById(rootView, id);
      if (selectWrapper == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_recommend_room;
      TextView tvRecommendRoom = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommendRoom == null) {
        break missingId;
      }

      id = R.id.wrapper;
      View wrapper = ViewBindings.findChildViewById(rootView, id);
      if (wrapper == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the layout's top element must be one; any other root
      // type raises ClassCastException here.
      return new ActivityRoomCreateBinding((LinearLayout) rootView, etRoomName, llRoomName,
          roomList, selectWrapper, toolbar, tvRecommendRoom, wrapper);
    }
    // getResourceName turns the int id into its full resource name, giving package, type and
    // entry. This makes the exception message point at the layout entry rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
