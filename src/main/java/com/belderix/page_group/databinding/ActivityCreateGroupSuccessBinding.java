/*
 * Provides typed references to the activity_create_group_success layout: a ConstraintLayout root
 * with nine children, among them an EditText with a clear ImageView, a CustomizeSwitchView, a
 * RecyclerView, a ShapeableButton and a TopBarView. The inflate overloads create the tree and pass
 * it to bind. bind resolves the nine children one after another and builds the holder only after
 * every lookup returns non-null. A missing child ends the lookup early with a NullPointerException
 * that names its resource.
 */
package com.belderix.page_group.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.lib_widget.CustomizeSwitchView;
import com.belderix.module_base.widget.ShapeableButton;
import com.belderix.module_base.widget.TopBarView;
import com.belderix.page_group.R;

public final class ActivityCreateGroupSuccessBinding implements ViewBinding {
  /**
   * Set from the view passed to bind after a cast to ConstraintLayout, so a differently typed root
   * fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout child found by cl_login_input. It is a separate view from the root even
   * though both share the same class.
   */
  @NonNull
  public final ConstraintLayout clLoginInput;

  @NonNull
  public final ImageView clearText;

  @NonNull
  public final CustomizeSwitchView commonlyUsedAction;

  @NonNull
  public final EditText etGroupName;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RecyclerView roomList;

  @NonNull
  public final ShapeableButton save;

  @NonNull
  public final TopBarView toolbar;

  @NonNull
  public final TextView tvDeviceCount;

  /**
   * There are ten parameters, the root first and then the nine children in alphabetical field
   * order. The call at the end of bind passes them in exactly this order, so reordering either
   * side would swap references between views of the same type, such as clearText and icon.
   */
  private ActivityCreateGroupSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clLoginInput, @NonNull ImageView clearText,
      @NonNull CustomizeSwitchView commonlyUsedAction, @NonNull EditText etGroupName,
      @NonNull ImageView icon, @NonNull RecyclerView roomList, @NonNull ShapeableButton save,
      @NonNull TopBarView toolbar, @NonNull TextView tvDeviceCount) {
    this.rootView = rootView;
    this.clLoginInput = clLoginInput;
    this.clearText = clearText;
    this.commonlyUsedAction = commonlyUsedAction;
    this.etGroupName = etGroupName;
    this.icon = icon;
    this.roomList = roomList;
    this.save = save;
    this.toolbar = toolbar;
    this.tvDeviceCount = tvDeviceCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateGroupSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets the parent only for layout params, with attachment off. The root is added
   * manually through addView when attachToParent is true, which means parent may be null only when
   * that flag is false.
   */
  @NonNull
  public static ActivityCreateGroupSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_create_group_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * There are nine lookups in order: cl_login_input, clear_text, commonly_used_action,
   * et_group_name, icon, room_list, save, toolbar, tv_device_count. The first null stops the block
   * with id still set to that entry. For example, if the first five resolve but room_list does
   * not, the error names room_list and the last three lookups never run.
   */
  @NonNull
  public static ActivityCreateGroupSuccessBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.cl_login_input;
      ConstraintLayout clLoginInput = ViewBindings.findChildViewById(rootView, id);
      if (clLoginInput == null) {
        break missingId;
      }

      id = R.id.clear_text;
      ImageView clearText = ViewBindings.findChildViewById(rootView, id);
      if (clearText == null) {
        break missingId;
      }

      id = R.id.commonly_used_action;
      CustomizeSwitchView commonlyUsedAction = ViewBindings.findChildViewById(rootView, id);
      if (commonlyUsedAction == null) {
        break missingId;
      }

      id = R.id.et_group_name;
      EditText etGroupName = ViewBindings.findChildViewById(rootView, id);
      if (etGroupName == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.room_list;
      RecyclerView roomList = ViewBindings.findChildViewById(rootView, id);
      if (roomList == null) {
        break missingId;
      }

      id = R.id.save;
      ShapeableButton save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_device_count;
      TextView tvDeviceCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceCount == null) {
        break missingId;
      }

      // Reached only after all nine lookups have returned views, which is what makes the @NonNull
      // fields hold.
      return new ActivityCreateGroupSuccessBinding((ConstraintLayout) rootView, clLoginInput,
          clearText, commonlyUsedAction, etGroupName, icon, roomList, save, toolbar, tvDeviceCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
