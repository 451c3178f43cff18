/*
 * Wraps the message center layout: a tab strip, a ViewPager2 and the toolbar under a
 * ConstraintLayout root. Callers inflate through either overload or call bind on a view they
 * already have, and both paths end in bind. bind checks the three ids in the order tab, toolbar,
 * pager. Only a complete set yields an instance; the first absent id becomes its resource name and
 * is thrown as a NullPointerException.
 */
package com.belderix.mxapp.page.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.belderix.module_base.widget.TopBarView;
import com.belderix.mxapp.page.mine.R;

public final class ActivityMessageCenterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Only stored here; nothing in this class connects the tabs to viewpager.
   */
  @NonNull
  public final TabLayout messageTab;

  @NonNull
  public final TopBarView toolbar;

  @NonNull
  public final ViewPager2 viewpager;

  private ActivityMessageCenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabLayout messageTab, @NonNull TopBarView toolbar, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.messageTab = messageTab;
    this.toolbar = toolbar;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_message_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the layout root and never the parent, because inflate was told not to attach.
    return bind(root);
  }

  @NonNull
  public static ActivityMessageCenterBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.message_tab;
      TabLayout messageTab = ViewBindings.findChildViewById(rootView, id);
      if (messageTab == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // All three views were found; the cast requires a ConstraintLayout root.
      return new ActivityMessageCenterBinding((ConstraintLayout) rootView, messageTab, toolbar,
          viewpager);
    }
    // getResourceName gives the id in its full package:type/name form, so the message identifies
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
