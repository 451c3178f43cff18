/*
 * Gives typed access to the fourteen views of the mine screen layout, whose root is a
 * LinearLayout. inflate builds the tree and delegates to bind. bind looks the views up by id in a
 * fixed order and passes them all to the private constructor only when every lookup succeeds. The
 * first lookup that returns null ends the search and becomes a NullPointerException naming that
 * id, so a partial binding is never returned. Fields are final and set once, so an instance stays
 * tied to the tree it was built from.
 */
package com.belderix.mxapp.page.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.widget.NotifyItemView;
import com.belderix.mxapp.page.mine.R;

public final class ActivityMineBinding implements ViewBinding {
  /**
   * Typed as LinearLayout to match the layout root; getRoot hands it back with that type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Seven of the menu rows are NotifyItemView, but itemDeviceShare and itemFamilyManage are plain
   * LinearLayouts. Code that handles every item the same way has to treat those two apart.
   */
  @NonNull
  public final NotifyItemView itemAboutUs;

  @NonNull
  public final LinearLayout itemDeviceShare;

  @NonNull
  public final LinearLayout itemFamilyManage;

  @NonNull
  public final NotifyItemView itemMoreService;

  @NonNull
  public final NotifyItemView itemNotificationCenter;

  @NonNull
  public final NotifyItemView itemOtaUpdate;

  @NonNull
  public final NotifyItemView itemProductExperience;

  @NonNull
  public final NotifyItemView itemSetting;

  @NonNull
  public final NotifyItemView itemUseHelp;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final FrameLayout layoutClose;

  /**
   * Held as a ConstraintLayout, so the layout must declare personal_information with that type or
   * with a subclass of it.
   */
  @NonNull
  public final ConstraintLayout personalInformation;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSetProfile;

  /**
   * Parameters are positional and many share a type: seven NotifyItemView, two LinearLayout and
   * two TextView. A reordering that is not mirrored in bind would still compile but store the
   * wrong view in a field.
   */
  private ActivityMineBinding(@NonNull LinearLayout rootView,
      @NonNull NotifyItemView itemAboutUs, @NonNull LinearLayout itemDeviceShare,
      @NonNull LinearLayout itemFamilyManage, @NonNull NotifyItemView itemMoreService,
      @NonNull NotifyItemView itemNotificationCenter, @NonNull NotifyItemView itemOtaUpdate,
      @NonNull NotifyItemView itemProductExperience, @NonNull NotifyItemView itemSetting,
      @NonNull NotifyItemView itemUseHelp, @NonNull ImageView ivIcon,
      @NonNull FrameLayout layoutClose, @NonNull ConstraintLayout personalInformation,
      @NonNull TextView tvName, @NonNull TextView tvSetProfile) {
    this.rootView = rootView;
    this.itemAboutUs = itemAboutUs;
    this.itemDeviceShare = itemDeviceShare;
    this.itemFamilyManage = itemFamilyManage;
    this.itemMoreService = itemMoreService;
    this.itemNotificationCenter = itemNotificationCenter;
    this.itemOtaUpdate = itemOtaUpdate;
    this.itemProductExperience = itemProductExperience;
    this.itemSetting = itemSetting;
    this.itemUseHelp = itemUseHelp;
    this.ivIcon = ivIcon;
    this.layoutClose = layoutClose;
    this.personalInformation = personalInformation;
    this.tvName = tvName;
    this.tvSetProfile = tvSetProfile;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate with no parent; the caller sets getRoot() as its content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false, so the parent, when given, only shapes the root's layout params. With
    // attachToParent true the root is added below, which needs a non-null parent; either way bind
    // gets the layout root.
    View root = inflater.inflate(R.layout.activity_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMineBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the exception.
    int id;
    // Fourteen lookups run in field declaration order, so a layout missing several views reports
    // only the earliest in this sequence.
    missingId: {
      id = R.id.item_about_us;
      NotifyItemView itemAboutUs = ViewBindings.findChildViewById(rootView, id);
      if (itemAboutUs == null) {
        break missingId;
      }

      id = R.id.item_device_share;
      LinearLayout itemDeviceShare = ViewBindings.findChildViewById(rootView, id);
      if (itemDeviceShare == null) {
        break missingId;
      }

      id = R.id.item_family_manage;
      LinearLayout itemFamilyManage = ViewBindings.findChildViewById(rootView, id);
      if (itemFamilyManage == null) {
        break missingId;
      }

      id = R.id.item_more_service;
      NotifyItemView itemMoreService = ViewBindings.findChildViewById(rootView, id);
      if (itemMoreService == null) {
        break missingId;
      }

      id = R.id.item_notification_center;
      NotifyItemView itemNotificationCenter = ViewBindings.findChildViewById(rootView, id);
      if (itemNotificationCenter == null) {
        break missingId;
      }

      id = R.id.item_ota_update;
      NotifyItemView itemOtaUpdate = ViewBindings.findChildViewById(rootView, id);
      if (itemOtaUpdate == null) {
        break missingId;
      }

      id = R.id.item_product_experience;
      NotifyItemView itemProductExperience = ViewBindings.findChildViewById(rootView, id);
      if (itemProductExperience == null) {
        break missingId;
      }

      id = R.id.item_setting;
      NotifyItemView itemSetting = ViewBindings.findChildViewById(rootView, id);
      if (itemSetting == null) {
        break missingId;
      }

      id = R.id.item_use_help;
      NotifyItemView itemUseHelp = ViewBindings.findChildViewById(rootView, id);
      if (itemUseHelp == null) {
        break missingId;
      }

      // ivIcon and the views after it are checked only once all nine item rows have been found.
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.layout_close;
      FrameLayout layoutClose = ViewBindings.findChildViewById(rootView, id);
      if (layoutClose == null) {
        break missingId;
      }

      id = R.id.personal_information;
      ConstraintLayout personalInformation = ViewBindings.findChildViewById(rootView, id);
      if (personalInformation == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_set_profile;
      TextView tvSetProfile = ViewBindings.findChildViewById(rootView, id);
      if (tvSetProfile == null) {
        break missingId;
      }

      // Reached only when all fourteen views are non-null. The cast needs the layout root to be a
      // LinearLayout, or ClassCastException is thrown.
      return new ActivityMineBinding((LinearLayout) rootView, itemAboutUs, itemDeviceShare,
          itemFamilyManage, itemMoreService, itemNotificationCenter, itemOtaUpdate,
          itemProductExperience, itemSetting, itemUseHelp, ivIcon, layoutClose,
          personalInformation, tvName, tvSetProfile);
    }
    // Example: if tv_name is missing, the first twelve lookups succeed and id holds R.id.tv_name
    // at the break. tv_set_profile is never looked up, and the message carries the full resource
    // name of tv_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
