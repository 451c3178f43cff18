/*
 * Binds the activity_device_recovery_list layout, rooted in a ConstraintLayout, to six typed
 * fields: an EmptyView, a RecyclerView, a TopBarView and three TextViews. inflate builds the tree
 * and hands it to bind. bind looks up empty_view, rv_device, toolbar, tv_desc, tv_next and
 * tv_restart in that order and throws on the first absent one, so each field of a returned binding
 * is set.
 */
package com.belderix.mxapp.page.device.databinding;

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

import com.belderix.module_base.widget.EmptyView;
import com.belderix.module_base.widget.TopBarView;
import com.belderix.mxapp.page.device.R;

public final class ActivityDeviceRecoveryListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final EmptyView emptyView;

    @NonNull
    public final RecyclerView rvDevice;

    @NonNull
    public final TopBarView toolbar;

    @NonNull
    public final TextView tvDesc;

    @NonNull
    public final TextView tvNext;

    @NonNull
    public final TextView tvRestart;

    /**
     * The constructor is private, and only bind calls it, after confirming every argument is
     * non-null.
     */
    private ActivityDeviceRecoveryListBinding(@NonNull ConstraintLayout rootView, @NonNull EmptyView emptyView,
            @NonNull RecyclerView rvDevice, @NonNull TopBarView toolbar, @NonNull TextView tvDesc,
            @NonNull TextView tvNext, @NonNull TextView tvRestart) {
        this.rootView = rootView;
        this.emptyView = emptyView;
        this.rvDevice = rvDevice;
        this.toolbar = toolbar;
        this.tvDesc = tvDesc;
        this.tvNext = tvNext;
        this.tvRestart = tvRestart;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDeviceRecoveryListBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's layout_ attributes have no container to produce layout
        // params from, and the view is left detached.
        return inflate(inflater, null, false);
    }

    /**
     * parent must be supplied whenever attachToParent is true, since the method then calls
     * parent.addView.
     */
    @NonNull
    public static ActivityDeviceRecoveryListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps the returned view as the layout's root, which bind needs; a non-null
        // parent still supplies layout params.
        View root = inflater.inflate(R.layout.activity_device_recovery_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDeviceRecoveryListBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        // For example, with tv_next and tv_restart both missing, id stops at R.id.tv_next and
        // tv_restart is never looked up.
        missingId: {
            id = R.id.empty_view;
            EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.rv_device;
            RecyclerView rvDevice = ViewBindings.findChildViewById(rootView, id);
            if (rvDevice == null) {
                break missingId;
            }

            id = R.id.toolbar;
            TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tv_desc;
            TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }

            id = R.id.tv_next;
            TextView tvNext = ViewBindings.findChildViewById(rootView, id);
            if (tvNext == null) {
                break missingId;
            }

            id = R.id.tv_restart;
            TextView tvRestart = ViewBindings.findChildViewById(rootView, id);
            if (tvRestart == null) {
                break missingId;
            }

            // The cast requires the root view passed in to be a ConstraintLayout.
            return new ActivityDeviceRecoveryListBinding((ConstraintLayout) rootView, emptyView, rvDevice, toolbar,
                    tvDesc, tvNext, tvRestart);
        }
        // The id becomes a name like package:id/tv_desc, so the exception text points to the view
        // by name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
