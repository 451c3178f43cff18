/*
 * Gives typed access to the activity_ota_fog screen: a ProgressButton, a TopBarView, a
 * NestedScrollView, an ImageView and four text views. The inflate overloads read the layout and
 * hand the root to bind, which resolves eight children by ID one after another. Once all exist, it
 * casts the root to ConstraintLayout and stores everything in final fields. The first lookup that
 * returns null aborts the labeled block, and its ID is turned into the text of a
 * NullPointerException.
 */
package com.belderix.page.ota.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.widget.ProgressButton;
import com.belderix.module_base.widget.TopBarView;
import com.belderix.page.ota.R;

public final class ActivityOtaFogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressButton btnNext;

  @NonNull
  public final TextView newVersionDesc;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView productVersion;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final TopBarView toolbar;

  @NonNull
  public final TextView tvUpgrading;

  private ActivityOtaFogBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressButton btnNext,
      @NonNull TextView newVersionDesc, @NonNull ImageView productImage,
      @NonNull TextView productName, @NonNull TextView productVersion,
      @NonNull NestedScrollView scroll, @NonNull TopBarView toolbar,
      @NonNull TextView tvUpgrading) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.newVersionDesc = newVersionDesc;
    this.productImage = productImage;
    this.productName = productName;
    this.productVersion = productVersion;
    this.scroll = scroll;
    this.toolbar = toolbar;
    this.tvUpgrading = tvUpgrading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOtaFogBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates with no parent and never attaches, so the caller adds
    // getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOtaFogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true, so inflate returns the layout root;
    // the manual addView below then attaches it, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_ota_fog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOtaFogBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // IDs are checked in the order listed, so the error reports the earliest missing one: if
    // product_name and toolbar were both absent, id would still be product_name when the block is
    // left.
    missingId: {
      id = R.id.btn_next;
      ProgressButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.new_version_desc;
      TextView newVersionDesc = ViewBindings.findChildViewById(rootView, id);
      if (newVersionDesc == null) {
        break missingId;
      }

      id = R.id.product_image;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.product_name;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.product_version;
      TextView productVersion = ViewBindings.findChildViewById(rootView, id);
      if (productVersion == null) {
        break missingId;
      }

      id = R.id.scroll;
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_upgrading;
      TextView tvUpgrading = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgrading == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast fails with a ClassCastException if
      // the root is some other view type.
      return new ActivityOtaFogBinding((ConstraintLayout) rootView, btnNext, newVersionDesc,
          productImage, productName, productVersion, scroll, toolbar, tvUpgrading);
    }
    // getResourceName turns the integer ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
