/*
 * Binds the activity_device_panel layout, a FrameLayout root holding a DWebView and a ProgressBar,
 * to two typed fields. Both inflate methods lead into bind. bind requires panel_webview and then
 * progress_webpayer, throwing with the name of the first one missing, so a returned binding has
 * both set.
 */
package com.belderix.mxapp.page.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.page.device.R;

import wendu.lib_dsbridge.DWebView;

public final class ActivityDevicePanelBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final DWebView panelWebview;

    @NonNull
    public final ProgressBar progressWebpayer;

    private ActivityDevicePanelBinding(@NonNull FrameLayout rootView, @NonNull DWebView panelWebview,
            @NonNull ProgressBar progressWebpayer) {
        this.rootView = rootView;
        this.panelWebview = panelWebview;
        this.progressWebpayer = progressWebpayer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDevicePanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, parent must be non-null, because it receives the root through
     * addView.
     */
    @NonNull
    public static ActivityDevicePanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating without attaching keeps root as the layout's own root for bind, while a
        // non-null parent still shapes its layout params.
        View root = inflater.inflate(R.layout.activity_device_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDevicePanelBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        // If panel_webview is absent, the lookup of progress_webpayer never runs and the message
        // names panel_webview alone.
        missingId: {
            id = R.id.panel_webview;
            DWebView panelWebview = ViewBindings.findChildViewById(rootView, id);
            if (panelWebview == null) {
                break missingId;
            }

            id = R.id.progress_webpayer;
            ProgressBar progressWebpayer = ViewBindings.findChildViewById(rootView, id);
            if (progressWebpayer == null) {
                break missingId;
            }

            // rootView must be a FrameLayout here, or the cast throws ClassCastException.
            return new ActivityDevicePanelBinding((FrameLayout) rootView, panelWebview, progressWebpayer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
