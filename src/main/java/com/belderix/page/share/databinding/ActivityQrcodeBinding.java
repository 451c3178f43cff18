/*
 * Binds the seven required children of layout activity_qrcode to typed final fields. inflate
 * builds the view tree and passes its root to bind, which looks each child up by id in declaration
 * order. bind throws a NullPointerException naming the first id not found, and the private
 * constructor is reached only once every lookup has succeeded.
 */
package com.belderix.page.share.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.page.share.R;

public final class ActivityQrcodeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivQrcode;

    /**
     * Here toolbar is a plain ConstraintLayout, so the layout's R.id.toolbar view must be that
     * type or its assignment in bind throws ClassCastException.
     */
    @NonNull
    public final ConstraintLayout toolbar;

    @NonNull
    public final TextView tvDesc;

    @NonNull
    public final TextView tvExpireDesc;

    @NonNull
    public final TextView tvRefresh;

    @NonNull
    public final TextView tvTitle;

    private ActivityQrcodeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
            @NonNull ImageView ivQrcode, @NonNull ConstraintLayout toolbar, @NonNull TextView tvDesc,
            @NonNull TextView tvExpireDesc, @NonNull TextView tvRefresh,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivQrcode = ivQrcode;
        this.toolbar = toolbar;
        this.tvDesc = tvDesc;
        this.tvExpireDesc = tvExpireDesc;
        this.tvRefresh = tvRefresh;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so the root gets no layout params from a container and stays unattached.
     */
    @NonNull
    public static ActivityQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent only shapes the root's layout params, and addView attaches the root afterwards.
     * addView throws NullPointerException when attachToParent is true and parent is null.
     */
    @NonNull
    public static ActivityQrcodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_qrcode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be this layout's root: children are searched beneath it, and it is cast to
     * ConstraintLayout at the end.
     */
    @NonNull
    public static ActivityQrcodeBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id, which is reported below.
        int id;
        missingId: {
            // id is assigned before each lookup; if iv_back is missing, the message names iv_back
            // and none of the six later ids is checked.
            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_qrcode;
            ImageView ivQrcode = ViewBindings.findChildViewById(rootView, id);
            if (ivQrcode == null) {
                break missingId;
            }

            id = R.id.toolbar;
            ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tv_desc;
            TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }

            id = R.id.tv_expire_desc;
            TextView tvExpireDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvExpireDesc == null) {
                break missingId;
            }

            id = R.id.tv_refresh;
            TextView tvRefresh = ViewBindings.findChildViewById(rootView, id);
            if (tvRefresh == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new ActivityQrcodeBinding((ConstraintLayout) rootView, ivBack, ivQrcode, toolbar, tvDesc,
                    tvExpireDesc, tvRefresh, tvTitle);
        }
        // getResourceName converts the numeric id that failed into its resource name, giving a
        // message that ends in id/iv_back in the case above.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
