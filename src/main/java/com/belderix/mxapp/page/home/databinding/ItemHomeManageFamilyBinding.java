/*
 * Wraps the item_home_manage_family layout, exposing five text views for a family's name, location
 * and device, member and room counts under a ConstraintLayout root. inflate builds the tree and
 * passes it to bind. bind checks each child id in alphabetical order, gives up at the first one
 * absent with a NullPointerException naming that id, and otherwise passes all five views to the
 * private constructor.
 */
package com.belderix.mxapp.page.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.page.home.R;

public final class ItemHomeManageFamilyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView deviceCount;

  @NonNull
  public final TextView familyName;

  @NonNull
  public final TextView location;

  @NonNull
  public final TextView memberCount;

  @NonNull
  public final TextView roomCount;

  private ItemHomeManageFamilyBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView deviceCount, @NonNull TextView familyName, @NonNull TextView location,
      @NonNull TextView memberCount, @NonNull TextView roomCount) {
    this.rootView = rootView;
    this.deviceCount = deviceCount;
    this.familyName = familyName;
    this.location = location;
    this.memberCount = memberCount;
    this.roomCount = roomCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeManageFamilyBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent here means the inflated root gets no container layout parameters and is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeManageFamilyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so bind sees this layout's root; attaching, if requested,
    // follows and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_home_manage_family, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeManageFamilyBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    // Only the first failing id is reported: if location and room_count are both absent, the
    // message names location.
    missingId: {
      id = R.id.device_count;
      TextView deviceCount = ViewBindings.findChildViewById(rootView, id);
      if (deviceCount == null) {
        break missingId;
      }

      id = R.id.family_name;
      TextView familyName = ViewBindings.findChildViewById(rootView, id);
      if (familyName == null) {
        break missingId;
      }

      id = R.id.location;
      TextView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.member_count;
      TextView memberCount = ViewBindings.findChildViewById(rootView, id);
      if (memberCount == null) {
        break missingId;
      }

      id = R.id.room_count;
      TextView roomCount = ViewBindings.findChildViewById(rootView, id);
      if (roomCount == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException
      // here.
      return new ItemHomeManageFamilyBinding((ConstraintLayout) rootView, deviceCount, familyName,
          location, memberCount, roomCount);
    }
    // Turns the stored id into its package:id/entry resource name for the message, e.g. ending in
    // id/member_count when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
