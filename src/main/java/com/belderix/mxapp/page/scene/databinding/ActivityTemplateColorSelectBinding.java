/*
 * Binds the activity_template_color_select layout: a LinearLayout root and one RecyclerView found
 * by the id colors. inflate produces the tree and passes it to bind, which either returns both
 * views in a binding or throws naming the missing id.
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

public final class ActivityTemplateColorSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView colors;

  /**
   * Called only from bind after the colors lookup succeeds.
   */
  private ActivityTemplateColorSelectBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView colors) {
    this.rootView = rootView;
    this.colors = colors;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTemplateColorSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTemplateColorSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached by the inflater, so the returned view is the layout root bind expects.
    View root = inflater.inflate(R.layout.activity_template_color_select, parent, false);
    // A true flag needs a non-null parent for this addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root has to be a LinearLayout for the cast in the return to succeed.
   */
  @NonNull
  public static ActivityTemplateColorSelectBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.colors;
      RecyclerView colors = ViewBindings.findChildViewById(rootView, id);
      if (colors == null) {
        break missingId;
      }

      return new ActivityTemplateColorSelectBinding((LinearLayout) rootView, colors);
    }
    // With a single lookup, the only id this can name is colors.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
