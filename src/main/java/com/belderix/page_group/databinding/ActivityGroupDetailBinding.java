/*
 * Binds the activity_group_detail layout to typed fields: a LinearLayout root and ten children,
 * including two NotifyItemViews, a CustomizeSwitchView inside a FrameLayout-typed sibling, two
 * ImageViews and several TextViews. Instances come from the inflate overloads, which build the
 * tree and call bind, or from bind directly. bind performs ten ID lookups in sequence and only
 * constructs the holder when all of them succeed. Otherwise it throws a NullPointerException
 * naming the first absent ID.
 */
package com.belderix.page_group.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.lib_widget.CustomizeSwitchView;
import com.belderix.module_base.widget.NotifyItemView;
import com.belderix.module_base.widget.TopBarView;
import com.belderix.page_group.R;

public final class ActivityGroupDetailBinding implements ViewBinding {
  /**
   * bind casts the supplied root to LinearLayout, so a tree with another root class throws
   * ClassCastException during binding.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Although this field is named like a button, it is bound as a TextView, so the view carrying
   * btn_delete only has to be a TextView or a subclass of one.
   */
  @NonNull
  public final TextView btnDelete;

  @NonNull
  public final ImageView btnEditName;

  @NonNull
  public final CustomizeSwitchView commonlyUsedAction;

  /**
   * Both this field and itemRoomName are NotifyItemView and are told apart only by their IDs,
   * item_device_count and item_room_name.
   */
  @NonNull
  public final NotifyItemView itemDeviceCount;

  @NonNull
  public final NotifyItemView itemRoomName;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final FrameLayout layoutCommonly;

  @NonNull
  public final TopBarView toolbar;

  @NonNull
  public final TextView tvDeviceAddTime;

  @NonNull
  public final TextView tvNickName;

  /**
   * There are eleven parameters, the root first and then the children in the same order as the
   * lookups in bind. Several of them share a type, such as two ImageViews, two NotifyItemViews and
   * three TextViews, so a mismatched order would compile yet wire the wrong views.
   */
  private ActivityGroupDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView btnDelete,
      @NonNull ImageView btnEditName, @NonNull CustomizeSwitchView commonlyUsedAction,
      @NonNull NotifyItemView itemDeviceCount, @NonNull NotifyItemView itemRoomName,
      @NonNull ImageView ivIcon, @NonNull FrameLayout layoutCommonly, @NonNull TopBarView toolbar,
      @NonNull TextView tvDeviceAddTime, @NonNull TextView tvNickName) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnEditName = btnEditName;
    this.commonlyUsedAction = commonlyUsedAction;
    this.itemDeviceCount = itemDeviceCount;
    this.itemRoomName = itemRoomName;
    this.ivIcon = ivIcon;
    this.layoutCommonly = layoutCommonly;
    this.toolbar = toolbar;
    this.tvDeviceAddTime = tvDeviceAddTime;
    this.tvNickName = tvNickName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with the parent only to obtain layout params and never lets the inflater attach.
   * addView runs when attachToParent is true, and it requires parent to be non-null at that point.
   */
  @NonNull
  public static ActivityGroupDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_group_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * IDs are checked in this order: btn_delete, btn_edit_name, commonly_used_action,
   * item_device_count, item_room_name, iv_icon, layout_commonly, toolbar, tv_device_add_time,
   * tv_nick_name. id is reassigned before each lookup, so if iv_icon is the first one missing, the
   * exception names iv_icon and the four IDs after it are never searched.
   */
  @NonNull
  public static ActivityGroupDetailBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.btn_delete;
      TextView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_edit_name;
      ImageView btnEditName = ViewBindings.findChildViewById(rootView, id);
      if (btnEditName == null) {
        break missingId;
      }

      id = R.id.commonly_used_action;
      CustomizeSwitchView commonlyUsedAction = ViewBindings.findChildViewById(rootView, id);
      if (commonlyUsedAction == null) {
        break missingId;
      }

      id = R.id.item_device_count;
      NotifyItemView itemDeviceCount = ViewBindings.findChildViewById(rootView, id);
      if (itemDeviceCount == null) {
        break missingId;
      }

      id = R.id.item_room_name;
      NotifyItemView itemRoomName = ViewBindings.findChildViewById(rootView, id);
      if (itemRoomName == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.layout_commonly;
      FrameLayout layoutCommonly = ViewBindings.findChildViewById(rootView, id);
      if (layoutCommonly == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_device_add_time;
      TextView tvDeviceAddTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceAddTime == null) {
        break missingId;
      }

      id = R.id.tv_nick_name;
      TextView tvNickName = ViewBindings.findChildViewById(rootView, id);
      if (tvNickName == null) {
        break missingId;
      }

      // This line runs only when all ten children were found, so every field passed here is
      // non-null.
      return new ActivityGroupDetailBinding((LinearLayout) rootView, btnDelete, btnEditName,
          commonlyUsedAction, itemDeviceCount, itemRoomName, ivIcon, layoutCommonly, toolbar,
          tvDeviceAddTime, tvNickName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
