/*
 * Binds the dialog_action_v2 layout to a LinearLayout root and four looked-up children: cancel,
 * complete, ll_action and title. inflate inflates the layout and calls bind, which finds each
 * child by id, uses the root itself for the rootView field, and builds the binding only if every
 * lookup succeeds. Because the layout has a view named rootView, the private root field takes a
 * trailing underscore, and both fields end up pointing at the same LinearLayout.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.page.scene.R;

public final class DialogActionV2Binding implements ViewBinding {
  /**
   * Backs getRoot; the underscore keeps it apart from the public rootView field below.
   */
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView complete;

  @NonNull
  public final LinearLayout llAction;

  /**
   * The same object as rootView_, because bind passes the root for both constructor arguments.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView title;

  /**
   * Only bind calls this, passing the root view twice, once for each root field.
   */
  private DialogActionV2Binding(@NonNull LinearLayout rootView_, @NonNull TextView cancel,
      @NonNull TextView complete, @NonNull LinearLayout llAction, @NonNull LinearLayout rootView,
      @NonNull TextView title) {
    this.rootView_ = rootView_;
    this.cancel = cancel;
    this.complete = complete;
    this.llAction = llAction;
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static DialogActionV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogActionV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is the layout root and not the parent.
    View root = inflater.inflate(R.layout.dialog_action_v2, parent, false);
    // A true flag needs a non-null parent for this addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout; the cast below fails at once otherwise, before title is
   * looked up.
   */
  @NonNull
  public static DialogActionV2Binding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.complete;
      TextView complete = ViewBindings.findChildViewById(rootView, id);
      if (complete == null) {
        break missingId;
      }

      id = R.id.ll_action;
      LinearLayout llAction = ViewBindings.findChildViewById(rootView, id);
      if (llAction == null) {
        break missingId;
      }

      // Taken from the root instead of a lookup, because findChildViewById searches only the
      // children of rootView and would never return the root itself.
      LinearLayout rootView_ = (LinearLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Both root arguments are the same view, so getRoot() and the rootView field return one
      // object.
      return new DialogActionV2Binding((LinearLayout) rootView, cancel, complete, llAction,
          rootView_, title);
    }
    // Only the first missing id is reported: with complete and title both absent, the message
    // names complete.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
