/*
 * Binds the activity_use_help layout: a LinearLayout root containing ten required views. These are
 * a RecyclerView, three TextViews, four LinearLayouts, a ShapeableLinearLayout and a TopBarView.
 * Both inflate overloads end in bind, which resolves the ten ids in alphabetical order and returns
 * a binding only if none is missing. Otherwise it throws a NullPointerException naming the first
 * missing id. The fields are final and set once in the private constructor, so a binding always
 * refers to the same view tree it was built from.
 */
package com.belderix.mxapp.page.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.lib_widget.shapeable.ShapeableLinearLayout;
import com.belderix.module_base.widget.TopBarView;
import com.belderix.mxapp.page.mine.R;

public final class ActivityUseHelpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as LinearLayout; the lookup in bind assigns to a local of the same type, so the view
   * under this id must be a LinearLayout.
   */
  @NonNull
  public final LinearLayout clDeviceFaq;

  @NonNull
  public final RecyclerView devices;

  @NonNull
  public final TextView feedback;

  @NonNull
  public final LinearLayout llAppFaq;

  @NonNull
  public final ShapeableLinearLayout llFaqType;

  @NonNull
  public final LinearLayout llGatewayFaq;

  @NonNull
  public final LinearLayout llOtherFaq;

  @NonNull
  public final TopBarView toolbar;

  @NonNull
  public final TextView tvDeviceFaq;

  @NonNull
  public final TextView tvFaqType;

  /**
   * Private; only bind creates instances, once all ten lookups have produced views.
   */
  private ActivityUseHelpBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout clDeviceFaq, @NonNull RecyclerView devices, @NonNull TextView feedback,
      @NonNull LinearLayout llAppFaq, @NonNull ShapeableLinearLayout llFaqType,
      @NonNull LinearLayout llGatewayFaq, @NonNull LinearLayout llOtherFaq,
      @NonNull TopBarView toolbar, @NonNull TextView tvDeviceFaq, @NonNull TextView tvFaqType) {
    this.rootView = rootView;
    this.clDeviceFaq = clDeviceFaq;
    this.devices = devices;
    this.feedback = feedback;
    this.llAppFaq = llAppFaq;
    this.llFaqType = llFaqType;
    this.llGatewayFaq = llGatewayFaq;
    this.llOtherFaq = llOtherFaq;
    this.toolbar = toolbar;
    this.tvDeviceFaq = tvDeviceFaq;
    this.tvFaqType = tvFaqType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUseHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUseHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params here; the root is attached by
    // the addView below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_use_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUseHelpBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the failure message can name the missing view.
    int id;
    // Example: a layout lacking only tv_faq_type passes the first nine checks and breaks at the
    // last, so the message names tv_faq_type. Reordering these lookups changes which id is
    // reported when several are missing.
    missingId: {
      id = R.id.cl_device_faq;
      LinearLayout clDeviceFaq = ViewBindings.findChildViewById(rootView, id);
      if (clDeviceFaq == null) {
        break missingId;
      }

      id = R.id.devices;
      RecyclerView devices = ViewBindings.findChildViewById(rootView, id);
      if (devices == null) {
        break missingId;
      }

      id = R.id.feedback;
      TextView feedback = ViewBindings.findChildViewById(rootView, id);
      if (feedback == null) {
        break missingId;
      }

      id = R.id.ll_app_faq;
      LinearLayout llAppFaq = ViewBindings.findChildViewById(rootView, id);
      if (llAppFaq == null) {
        break missingId;
      }

      id = R.id.ll_faq_type;
      // The local's type decides the cast: if the view with this id is of another class, the
      // assignment throws ClassCastException instead of reaching the missing-view path.
      ShapeableLinearLayout llFaqType = ViewBindings.findChildViewById(rootView, id);
      if (llFaqType == null) {
        break missingId;
      }

      id = R.id.ll_gateway_faq;
      LinearLayout llGatewayFaq = ViewBindings.findChildViewById(rootView, id);
      if (llGatewayFaq == null) {
        break missingId;
      }

      id = R.id.ll_other_faq;
      LinearLayout llOtherFaq = ViewBindings.findChildViewById(rootView, id);
      if (llOtherFaq == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_device_faq;
      TextView tvDeviceFaq = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceFaq == null) {
        break missingId;
      }

      id = R.id.tv_faq_type;
      TextView tvFaqType = ViewBindings.findChildViewById(rootView, id);
      if (tvFaqType == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, the type getRoot declares.
      return new ActivityUseHelpBinding((LinearLayout) rootView, clDeviceFaq, devices, feedback,
          llAppFaq, llFaqType, llGatewayFaq, llOtherFaq, toolbar, tvDeviceFaq, tvFaqType);
    }
    // Only reached through a break, with id holding the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
