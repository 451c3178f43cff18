/*
 * Binds the activity_belderix_debug_contorl layout to nine typed view fields plus its
 * ConstraintLayout root. Both inflate overloads end in bind, which resolves each id in a fixed
 * order and then either calls the private constructor or throws, naming the first id it could not
 * find. The constructor is reachable only from bind, after every null check, so any instance holds
 * all nine views.
 */
package com.belderix.mxapp.page.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.widget.TopBarView;
import com.belderix.mxapp.page.mine.R;

/**
 * Holds typed references to the views of activity_belderix_debug_contorl, found once in bind so
 * callers never search the tree again. Field names follow the ids: et_address becomes etAddress,
 * and tv_add becomes tvAdd.
 */
public final class ActivityBelderixDebugContorlBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btSend;

  @NonNull
  public final EditText etAddress;

  @NonNull
  public final EditText etHex;

  @NonNull
  public final EditText etOpcode;

  @NonNull
  public final RecyclerView rvLog;

  @NonNull
  public final TopBarView toolbar;

  @NonNull
  public final TextView tvAdd;

  @NonNull
  public final TextView tvHex;

  @NonNull
  public final TextView tvOpcode;

  private ActivityBelderixDebugContorlBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btSend, @NonNull EditText etAddress, @NonNull EditText etHex,
      @NonNull EditText etOpcode, @NonNull RecyclerView rvLog, @NonNull TopBarView toolbar,
      @NonNull TextView tvAdd, @NonNull TextView tvHex, @NonNull TextView tvOpcode) {
    this.rootView = rootView;
    this.btSend = btSend;
    this.etAddress = etAddress;
    this.etHex = etHex;
    this.etOpcode = etOpcode;
    this.rvLog = rvLog;
    this.toolbar = toolbar;
    this.tvAdd = tvAdd;
    this.tvHex = tvHex;
    this.tvOpcode = tvOpcode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBelderixDebugContorlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBelderixDebugContorlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. With true it would return the parent rather than
    // the inflated root, and bind would then cast and search the wrong view. The parent is still
    // passed so the root takes layout params from it.
    View root = inflater.inflate(R.layout.activity_belderix_debug_contorl, parent, false);
    // attachToParent true needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBelderixDebugContorlBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block, skipping the return and reaching the throw below
    // with id still set to that lookup. Lookups run in this order, so if both et_hex and tv_add
    // are absent, only et_hex is reported.
    missingId: {
      id = R.id.btSend;
      // The lookup's result is cast to the assigned type. A view with this id but of another class
      // throws ClassCastException here instead of reaching the null branch.
      AppCompatButton btSend = ViewBindings.findChildViewById(rootView, id);
      if (btSend == null) {
        break missingId;
      }

      id = R.id.et_address;
      EditText etAddress = ViewBindings.findChildViewById(rootView, id);
      if (etAddress == null) {
        break missingId;
      }

      id = R.id.et_hex;
      EditText etHex = ViewBindings.findChildViewById(rootView, id);
      if (etHex == null) {
        break missingId;
      }

      id = R.id.et_opcode;
      EditText etOpcode = ViewBindings.findChildViewById(rootView, id);
      if (etOpcode == null) {
        break missingId;
      }

      id = R.id.rv_log;
      RecyclerView rvLog = ViewBindings.findChildViewById(rootView, id);
      if (rvLog == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_add;
      TextView tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      id = R.id.tv_hex;
      TextView tvHex = ViewBindings.findChildViewById(rootView, id);
      if (tvHex == null) {
        break missingId;
      }

      id = R.id.tv_opcode;
      TextView tvOpcode = ViewBindings.findChildViewById(rootView, id);
      if (tvOpcode == null) {
        break missingId;
      }

      // The layout's root must be a ConstraintLayout, or this cast throws ClassCastException after
      // all lookups succeeded.
      return new ActivityBelderixDebugContorlBinding((ConstraintLayout) rootView, btSend, etAddress,
          etHex, etOpcode, rvLog, toolbar, tvAdd, tvHex, tvOpcode);
    }
    // getResourceName gives the full package:id/entry form, so in that example the message ends in
    // id/et_hex.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
