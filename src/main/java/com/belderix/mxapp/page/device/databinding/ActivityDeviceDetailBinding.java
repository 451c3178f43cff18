/*
 * Holds typed references to the views of the activity_device_detail layout, so callers reach them
 * without their own id lookups. An instance comes from one of the two inflate methods, which build
 * the view tree, or from bind, when the tree already exists; both inflate paths end in bind. bind
 * resolves fifteen views by id in a fixed order and throws at the first one missing, so a returned
 * binding has every field set. getRoot then hands back the root LinearLayout.
 */
package com.belderix.mxapp.page.device.databinding;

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
import com.belderix.mxapp.page.device.R;

public final class ActivityDeviceDetailBinding implements ViewBinding {
    /**
     * The root of the layout is kept private and is exposed only through getRoot, which declares
     * LinearLayout as its return type so callers need no cast.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnDelete;

    @NonNull
    public final ImageView btnEditName;

    @NonNull
    public final CustomizeSwitchView commonlyUsedAction;

    @NonNull
    public final NotifyItemView itemChangeWifi;

    @NonNull
    public final NotifyItemView itemDeviceIdentify;

    @NonNull
    public final NotifyItemView itemDeviceReplace;

    @NonNull
    public final NotifyItemView itemDeviceShare;

    @NonNull
    public final NotifyItemView itemNetworkConnectedState;

    @NonNull
    public final NotifyItemView itemOtaUpdate;

    @NonNull
    public final NotifyItemView itemRoomName;

    @NonNull
    public final ImageView ivDeviceIcon;

    @NonNull
    public final FrameLayout layoutCommonly;

    @NonNull
    public final TopBarView toolbar;

    @NonNull
    public final TextView tvDeviceAddTime;

    @NonNull
    public final TextView tvNickName;

    private ActivityDeviceDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView btnDelete,
            @NonNull ImageView btnEditName, @NonNull CustomizeSwitchView commonlyUsedAction,
            @NonNull NotifyItemView itemChangeWifi, @NonNull NotifyItemView itemDeviceIdentify,
            @NonNull NotifyItemView itemDeviceReplace, @NonNull NotifyItemView itemDeviceShare,
            @NonNull NotifyItemView itemNetworkConnectedState, @NonNull NotifyItemView itemOtaUpdate,
            @NonNull NotifyItemView itemRoomName, @NonNull ImageView ivDeviceIcon, @NonNull FrameLayout layoutCommonly,
            @NonNull TopBarView toolbar, @NonNull TextView tvDeviceAddTime, @NonNull TextView tvNickName) {
        this.rootView = rootView;
        this.btnDelete = btnDelete;
        this.btnEditName = btnEditName;
        this.commonlyUsedAction = commonlyUsedAction;
        this.itemChangeWifi = itemChangeWifi;
        this.itemDeviceIdentify = itemDeviceIdentify;
        this.itemDeviceReplace = itemDeviceReplace;
        this.itemDeviceShare = itemDeviceShare;
        this.itemNetworkConnectedState = itemNetworkConnectedState;
        this.itemOtaUpdate = itemOtaUpdate;
        this.itemRoomName = itemRoomName;
        this.ivDeviceIcon = ivDeviceIcon;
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

    /**
     * No parent is given, so the root's layout_ attributes have no container to build layout
     * params from, and the view is left unattached.
     */
    @NonNull
    public static ActivityDeviceDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because this method calls
     * parent.addView itself.
     */
    @NonNull
    public static ActivityDeviceDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false as the attach flag makes inflate return the layout's own root rather than
        // the parent, which is the view bind needs; a non-null parent is still used to build the
        // root's layout params.
        View root = inflater.inflate(R.layout.activity_device_detail, parent, false);
        // Attaching after inflation gives the same tree as letting the inflater attach, while
        // keeping root as the value handed to bind.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * This method accepts a view already inflated from this layout and searches for each view
     * under rootView. rootView itself must be a LinearLayout, or the cast at the end throws
     * ClassCastException.
     */
    @NonNull
    public static ActivityDeviceDetailBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        // Ids are checked in field order, so only the first absent view is reported: if both
        // toolbar and tv_nick_name were missing, id ends as R.id.toolbar and the message names
        // that one alone.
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

            id = R.id.item_change_wifi;
            NotifyItemView itemChangeWifi = ViewBindings.findChildViewById(rootView, id);
            if (itemChangeWifi == null) {
                break missingId;
            }

            id = R.id.item_device_identify;
            NotifyItemView itemDeviceIdentify = ViewBindings.findChildViewById(rootView, id);
            if (itemDeviceIdentify == null) {
                break missingId;
            }

            id = R.id.item_device_replace;
            NotifyItemView itemDeviceReplace = ViewBindings.findChildViewById(rootView, id);
            if (itemDeviceReplace == null) {
                break missingId;
            }

            id = R.id.item_device_share;
            NotifyItemView itemDeviceShare = ViewBindings.findChildViewById(rootView, id);
            if (itemDeviceShare == null) {
                break missingId;
            }

            id = R.id.item_network_connected_state;
            NotifyItemView itemNetworkConnectedState = ViewBindings.findChildViewById(rootView, id);
            if (itemNetworkConnectedState == null) {
                break missingId;
            }

            id = R.id.item_ota_update;
            NotifyItemView itemOtaUpdate = ViewBindings.findChildViewById(rootView, id);
            if (itemOtaUpdate == null) {
                break missingId;
            }

            id = R.id.item_room_name;
            NotifyItemView itemRoomName = ViewBindings.findChildViewById(rootView, id);
            if (itemRoomName == null) {
                break missingId;
            }

            id = R.id.iv_device_icon;
            ImageView ivDeviceIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivDeviceIcon == null) {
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

            // This line is reached only when all fifteen lookups found a view; the cast relies on
            // the layout's root element being a LinearLayout.
            return new ActivityDeviceDetailBinding((LinearLayout) rootView, btnDelete, btnEditName,
                    commonlyUsedAction, itemChangeWifi, itemDeviceIdentify, itemDeviceReplace, itemDeviceShare,
                    itemNetworkConnectedState, itemOtaUpdate, itemRoomName, ivDeviceIcon, layoutCommonly, toolbar,
                    tvDeviceAddTime, tvNickName);
        }
        // The numeric id is turned into its resource name, of the form package:id/btn_delete, so
        // the message says which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here, instead of returning null, means bind never yields a binding with a null
        // field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
