/*
 * Binds the activity_device_edit layout, whose root is a ConstraintLayout, to six typed view
 * fields. inflate creates the tree and passes it to bind. bind looks up empty_view, layout_bottom,
 * layout_delete, layout_share, rv_device and toolbar in that order and throws on the first one
 * missing, so a returned object has all six set. getRoot returns the root with its
 * ConstraintLayout type.
 */
package com.belderix.mxapp.page.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.widget.EmptyView;
import com.belderix.module_base.widget.TopBarView;
import com.belderix.mxapp.page.device.R;

public final class ActivityDeviceEditBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final EmptyView emptyView;

    @NonNull
    public final LinearLayout layoutBottom;

    @NonNull
    public final LinearLayout layoutDelete;

    @NonNull
    public final LinearLayout layoutShare;

    @NonNull
    public final RecyclerView rvDevice;

    @NonNull
    public final TopBarView toolbar;

    /**
     * The constructor is private, so bind is the single place that builds an instance, after its
     * null checks.
     */
    private ActivityDeviceEditBinding(@NonNull ConstraintLayout rootView, @NonNull EmptyView emptyView,
            @NonNull LinearLayout layoutBottom, @NonNull LinearLayout layoutDelete, @NonNull LinearLayout layoutShare,
            @NonNull RecyclerView rvDevice, @NonNull TopBarView toolbar) {
        this.rootView = rootView;
        this.emptyView = emptyView;
        this.layoutBottom = layoutBottom;
        this.layoutDelete = layoutDelete;
        this.layoutShare = layoutShare;
        this.rvDevice = rvDevice;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDeviceEditBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's layout_ attributes have no container to turn them into
        // layout params.
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only while attachToParent is false, since attaching calls parent.addView.
     */
    @NonNull
    public static ActivityDeviceEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches here, so it returns root itself, which is what bind must
        // receive; parent, when given, only supplies layout params.
        View root = inflater.inflate(R.layout.activity_device_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDeviceEditBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        // For example, a layout lacking both layout_share and toolbar fails with id set to
        // R.id.layout_share, since that id is checked first.
        missingId: {
            id = R.id.empty_view;
            EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.layout_bottom;
            LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
            if (layoutBottom == null) {
                break missingId;
            }

            id = R.id.layout_delete;
            LinearLayout layoutDelete = ViewBindings.findChildViewById(rootView, id);
            if (layoutDelete == null) {
                break missingId;
            }

            id = R.id.layout_share;
            LinearLayout layoutShare = ViewBindings.findChildViewById(rootView, id);
            if (layoutShare == null) {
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

            // The cast assumes rootView is the ConstraintLayout root of this layout; any other
            // view type fails here with ClassCastException.
            return new ActivityDeviceEditBinding((ConstraintLayout) rootView, emptyView, layoutBottom, layoutDelete,
                    layoutShare, rvDevice, toolbar);
        }
        // getResourceName yields a name such as package:id/rv_device, which is appended to the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
