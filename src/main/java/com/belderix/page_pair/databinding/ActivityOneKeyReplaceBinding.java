/*
 * Binds activity_one_key_replace to typed fields, two of which are nested ItemPairingBinding
 * objects for the old and the new device rows. Inflation leads into bind, which checks each
 * required id in order. bind wraps each included row with ItemPairingBinding.bind. It builds this
 * holder only when every lookup has succeeded, and otherwise throws with the name of the missing
 * id.
 */
package com.belderix.page_pair.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.widget.ProgressButton;
import com.belderix.module_base.widget.TopBarView;
import com.belderix.page_pair.R;

/**
 * Holds the views of the activity_one_key_replace layout: the old and the new device, each an
 * included item_pairing row, and the replace button that shows the progress.
 */
public final class ActivityOneKeyReplaceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressButton btnReplace;

  /**
   * A nested binding for the row found under layout_new; that row's own child views are reached
   * through this object, not through fields here.
   */
  @NonNull
  public final ItemPairingBinding layoutNew;

  @NonNull
  public final ItemPairingBinding layoutOld;

  @NonNull
  public final TopBarView toolbar;

  private ActivityOneKeyReplaceBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressButton btnReplace,
      @NonNull ItemPairingBinding layoutNew,
      @NonNull ItemPairingBinding layoutOld,
      @NonNull TopBarView toolbar) {
    this.rootView = rootView;
    this.btnReplace = btnReplace;
    this.layoutNew = layoutNew;
    this.layoutOld = layoutOld;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOneKeyReplaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOneKeyReplaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the step below decides whether to attach. A true flag
    // with a null parent fails on addView.
    View root = inflater.inflate(R.layout.activity_one_key_replace, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOneKeyReplaceBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.btn_replace;
      ProgressButton btnReplace = ViewBindings.findChildViewById(rootView, id);
      if (btnReplace == null) {
        break missingId;
      }

      id = R.id.layout_new;
      // The include is fetched as a plain View because only its id is needed here; the next step
      // binds its contents.
      View layoutNew = ViewBindings.findChildViewById(rootView, id);
      if (layoutNew == null) {
        break missingId;
      }
      // Runs before layout_old is looked up, so this row is bound even when the method later
      // throws because layout_old or toolbar is missing.
      ItemPairingBinding binding_layoutNew = ItemPairingBinding.bind(layoutNew);

      id = R.id.layout_old;
      View layoutOld = ViewBindings.findChildViewById(rootView, id);
      if (layoutOld == null) {
        break missingId;
      }
      ItemPairingBinding binding_layoutOld = ItemPairingBinding.bind(layoutOld);

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityOneKeyReplaceBinding((LinearLayout) rootView,
          btnReplace,
          binding_layoutNew,
          binding_layoutOld,
          toolbar);
    }
    // The message names the first id not found. For example, if btn_replace, layout_new and
    // layout_old were all present, it names toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
