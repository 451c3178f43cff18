/*
 * Inflates layout_action_enum and exposes its LinearLayout root plus one required RecyclerView
 * child named ability. Both inflate overloads end in bind, which either finds that child under the
 * root or throws an exception carrying its resource name.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.page.scene.R;

public final class LayoutActionEnumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView ability;

  /**
   * Only bind calls this, after the lookup has succeeded, so ability is never null.
   */
  private LayoutActionEnumBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView ability) {
    this.rootView = rootView;
    this.ability = ability;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActionEnumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActionEnumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the result is this layout's root; attachToParent set to true
    // then adds it to parent, which must not be null.
    View root = inflater.inflate(R.layout.layout_action_enum, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActionEnumBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of the labeled block skips the return and leaves id set to R.id.ability for the
    // error message.
    missingId: {
      id = R.id.ability;
      RecyclerView ability = ViewBindings.findChildViewById(rootView, id);
      if (ability == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new LayoutActionEnumBinding((LinearLayout) rootView, ability);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
