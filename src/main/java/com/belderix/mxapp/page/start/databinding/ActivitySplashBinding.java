/*
 * Gives typed access to the splash layout under a ConstraintLayout root: two text views and one
 * image view. inflate builds R.layout.activity_splash and forwards the tree to bind. bind looks up
 * the three children and either builds the binding or throws with the name of the first missing
 * id.
 */
package com.belderix.mxapp.page.start.databinding;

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

import com.belderix.mxapp.page.start.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * * 公司名称
   */
  @NonNull
  public final TextView companyName;

  /**
   * * 公司标语
   */
  @NonNull
  public final ImageView companySlogan;

  /**
   * A TextView bound from the version_name id; like the other fields, it is never null once bind
   * returns.
   */
  @NonNull
  public final TextView versionName;

  private ActivitySplashBinding(@NonNull ConstraintLayout rootView, @NonNull TextView companyName,
      @NonNull ImageView companySlogan, @NonNull TextView versionName) {
    this.rootView = rootView;
    this.companyName = companyName;
    this.companySlogan = companySlogan;
    this.versionName = versionName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attach false gives the root proper layout params. The add below
    // runs only on request and then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its resource name.
    int id;
    // A missing view breaks from this block to the throw, keeping its id in the id variable. The
    // lookups go company_name, company_slogan, version_name, and the first one absent is reported.
    missingId: {
      id = R.id.company_name;
      TextView companyName = ViewBindings.findChildViewById(rootView, id);
      if (companyName == null) {
        break missingId;
      }

      id = R.id.company_slogan;
      // The slogan is bound as an ImageView even though the company name beside it is a TextView.
      // A view of another class under company_slogan throws ClassCastException at this assignment.
      ImageView companySlogan = ViewBindings.findChildViewById(rootView, id);
      if (companySlogan == null) {
        break missingId;
      }

      id = R.id.version_name;
      TextView versionName = ViewBindings.findChildViewById(rootView, id);
      if (versionName == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast. All three children are known to be
      // non-null at this point.
      return new ActivitySplashBinding((ConstraintLayout) rootView, companyName, companySlogan,
          versionName);
    }
    // For a missing version_name, the message ends in id/version_name, taken from the resource's
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
