/*
 * Gives typed access to the activity_ota_mesh screen: a ProgressButton, a TopBarView, a
 * NestedScrollView, an ImageView, three text views, a LinearLayout and a RecyclerView. Both
 * inflate overloads read the layout and pass its root to bind, which looks up the nine children by
 * ID in a fixed order. Only when every lookup succeeds does it cast the root to ConstraintLayout
 * and fill the final fields. The first null lookup instead leaves the labeled block and becomes a
 * NullPointerException naming that ID.
 */
package com.belderix.page.ota.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.widget.ProgressButton;
import com.belderix.module_base.widget.TopBarView;
import com.belderix.page.ota.R;

public final class ActivityOtaMeshBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressButton btnNext;

  @NonNull
  public final LinearLayout llUpgradeProgress;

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

  /**
   * Typed as RecyclerView, so the child with ID upgrade_progress_list must be one, or the
   * assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final RecyclerView upgradeProgressList;

  private ActivityOtaMeshBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressButton btnNext, @NonNull LinearLayout llUpgradeProgress,
      @NonNull TextView newVersionDesc, @NonNull ImageView productImage,
      @NonNull TextView productName, @NonNull TextView productVersion,
      @NonNull NestedScrollView scroll, @NonNull TopBarView toolbar,
      @NonNull RecyclerView upgradeProgressList) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.llUpgradeProgress = llUpgradeProgress;
    this.newVersionDesc = newVersionDesc;
    this.productImage = productImage;
    this.productName = productName;
    this.productVersion = productVersion;
    this.scroll = scroll;
    this.toolbar = toolbar;
    this.upgradeProgressList = upgradeProgressList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOtaMeshBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the caller is responsible for placing
    // getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOtaMeshBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets it supply layout params while inflate still
    // returns this layout's root; attaching is then a separate, optional step that needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_ota_mesh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOtaMeshBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // Each step stores the ID before its lookup, so whichever lookup returns null leaves id
    // pointing at that view: with only ll_upgrade_progress absent, the check on the second step
    // exits and the message names ll_upgrade_progress.
    missingId: {
      id = R.id.btn_next;
      ProgressButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.ll_upgrade_progress;
      LinearLayout llUpgradeProgress = ViewBindings.findChildViewById(rootView, id);
      if (llUpgradeProgress == null) {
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

      // Last of the nine lookups; a null here means the eight before it were all found.
      id = R.id.upgrade_progress_list;
      RecyclerView upgradeProgressList = ViewBindings.findChildViewById(rootView, id);
      if (upgradeProgressList == null) {
        break missingId;
      }

      return new ActivityOtaMeshBinding((ConstraintLayout) rootView, btnNext, llUpgradeProgress,
          newVersionDesc, productImage, productName, productVersion, scroll, toolbar,
          upgradeProgressList);
    }
    // The integer ID is turned into its package:type/entry name so the exception says which view
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
