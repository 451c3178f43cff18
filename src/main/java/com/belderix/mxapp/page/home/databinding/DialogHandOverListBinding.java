/*
 * Binds the dialog_hand_over_list layout: a close image, an inner LinearLayout, a member
 * RecyclerView and a title. Its root is held in rootLayout rather than rootView, because the
 * layout has a child whose id is rootView, which is exposed as a public field of that name. bind
 * finds the four children in order, throws naming the first id it cannot find, and otherwise
 * builds the holder, whose getRoot returns the outer ConstraintLayout.
 */
package com.belderix.mxapp.page.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.page.home.R;

public final class DialogHandOverListBinding implements ViewBinding {
  /**
   * The top view of the layout; it is distinct from the public rootView field below.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView close;

  /**
   * The child LinearLayout whose id is rootView, not the layout root; attach views to getRoot, not
   * to this field.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvMembers;

  @NonNull
  public final TextView title;

  private DialogHandOverListBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView close,
      @NonNull LinearLayout rootView, @NonNull RecyclerView rvMembers, @NonNull TextView title) {
    this.rootLayout = rootLayout;
    this.close = close;
    this.rootView = rootView;
    this.rvMembers = rvMembers;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns rootLayout, so code expecting the root from getRoot gets the ConstraintLayout, not
    // the inner LinearLayout.
    return rootLayout;
  }

  @NonNull
  public static DialogHandOverListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHandOverListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root can be bound and returned; the parent only supplies
    // layout parameters here.
    View root = inflater.inflate(R.layout.dialog_hand_over_list, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent for this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHandOverListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // The parameter rootView is the root passed to bind, so the child with id rootView goes into
      // innerRootView to keep the two apart.
      id = R.id.rootView;
      LinearLayout innerRootView = ViewBindings.findChildViewById(rootView, id);
      if (innerRootView == null) {
        break missingId;
      }

      id = R.id.rv_members;
      RecyclerView rvMembers = ViewBindings.findChildViewById(rootView, id);
      if (rvMembers == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The passed root becomes rootLayout and the found child becomes the public rootView field;
      // the root must be a ConstraintLayout or the cast throws.
      return new DialogHandOverListBinding((ConstraintLayout) rootView, close, innerRootView,
          rvMembers, title);
    }
    // For example, with close present but the rootView child absent, the message names the
    // rootView id rather than the root that was passed in.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
