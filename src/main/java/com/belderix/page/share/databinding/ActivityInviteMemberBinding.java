/*
 * Binds the views of layout activity_invite_member to typed final fields, several of them custom
 * widget types. inflate builds the tree and hands its root to bind, which resolves thirteen
 * children by id in declaration order. bind returns the binding only when all thirteen are
 * present; otherwise it throws a NullPointerException naming the first missing id. The private
 * constructor keeps bind as the only source of instances.
 */
package com.belderix.page.share.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.lib_widget.shapeable.ShapeableConstraintLayout;
import com.belderix.module_base.widget.ShapeableButton;
import com.belderix.module_base.widget.TopBarView;
import com.belderix.page.share.R;

/**
 * Each public field is the child found under the id spelled in snake case, such as btnInvite under
 * R.id.btn_invite.
 */
public final class ActivityInviteMemberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText account;

  /**
   * Declared as ShapeableButton, so the view under btn_invite must be that type. findChildViewById
   * returns a generic type that is cast on assignment, so another type fails with
   * ClassCastException at its assignment in bind.
   */
  @NonNull
  public final ShapeableButton btnInvite;

  @NonNull
  public final ConstraintLayout clAccount;

  /**
   * codeInvite and faceToFaceInvite share the type ShapeableConstraintLayout and are told apart
   * only by their ids.
   */
  @NonNull
  public final ShapeableConstraintLayout codeInvite;

  @NonNull
  public final ShapeableConstraintLayout faceToFaceInvite;

  @NonNull
  public final ImageView ivAccountIcon;

  @NonNull
  public final ImageView ivCodeInviteIcon;

  @NonNull
  public final ImageView ivFaceToFaceInviteIcon;

  @NonNull
  public final LinearLayout llWaitAgree;

  @NonNull
  public final RecyclerView rvShareInProgress;

  @NonNull
  public final LinearLayout selectRegionCode;

  /**
   * toolbar is a TopBarView in this binding, so the R.id.toolbar view here must be of that type,
   * even though the same id is bound as ConstraintLayout in other bindings of this package.
   */
  @NonNull
  public final TopBarView toolbar;

  @NonNull
  public final TextView tvSelectedRegion;

  private ActivityInviteMemberBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText account, @NonNull ShapeableButton btnInvite,
      @NonNull ConstraintLayout clAccount, @NonNull ShapeableConstraintLayout codeInvite,
      @NonNull ShapeableConstraintLayout faceToFaceInvite, @NonNull ImageView ivAccountIcon,
      @NonNull ImageView ivCodeInviteIcon, @NonNull ImageView ivFaceToFaceInviteIcon,
      @NonNull LinearLayout llWaitAgree, @NonNull RecyclerView rvShareInProgress,
      @NonNull LinearLayout selectRegionCode, @NonNull TopBarView toolbar,
      @NonNull TextView tvSelectedRegion) {
    this.rootView = rootView;
    this.account = account;
    this.btnInvite = btnInvite;
    this.clAccount = clAccount;
    this.codeInvite = codeInvite;
    this.faceToFaceInvite = faceToFaceInvite;
    this.ivAccountIcon = ivAccountIcon;
    this.ivCodeInviteIcon = ivCodeInviteIcon;
    this.ivFaceToFaceInviteIcon = ivFaceToFaceInviteIcon;
    this.llWaitAgree = llWaitAgree;
    this.rvShareInProgress = rvShareInProgress;
    this.selectRegionCode = selectRegionCode;
    this.toolbar = toolbar;
    this.tvSelectedRegion = tvSelectedRegion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInviteMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params to the inflater, and attaching is left to addView, so bind
   * always receives the layout's own root. Passing attachToParent true with a null parent throws
   * NullPointerException.
   */
  @NonNull
  public static ActivityInviteMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_invite_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Misses are reported in declaration order: with both account and tv_selected_region absent, the
   * exception names account, because the block is left at the first null.
   */
  @NonNull
  public static ActivityInviteMemberBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      // id is set before every lookup so the break leaves it holding the id that failed.
      id = R.id.account;
      EditText account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      id = R.id.btn_invite;
      ShapeableButton btnInvite = ViewBindings.findChildViewById(rootView, id);
      if (btnInvite == null) {
        break missingId;
      }

      id = R.id.cl_account;
      ConstraintLayout clAccount = ViewBindings.findChildViewById(rootView, id);
      if (clAccount == null) {
        break missingId;
      }

      id = R.id.code_invite;
      ShapeableConstraintLayout codeInvite = ViewBindings.findChildViewById(rootView, id);
      if (codeInvite == null) {
        break missingId;
      }

      id = R.id.face_to_face_invite;
      ShapeableConstraintLayout faceToFaceInvite = ViewBindings.findChildViewById(rootView, id);
      if (faceToFaceInvite == null) {
        break missingId;
      }

      id = R.id.iv_account_icon;
      ImageView ivAccountIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAccountIcon == null) {
        break missingId;
      }

      id = R.id.iv_code_invite_icon;
      ImageView ivCodeInviteIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCodeInviteIcon == null) {
        break missingId;
      }

      id = R.id.iv_face_to_face_invite_icon;
      ImageView ivFaceToFaceInviteIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFaceToFaceInviteIcon == null) {
        break missingId;
      }

      id = R.id.ll_wait_agree;
      LinearLayout llWaitAgree = ViewBindings.findChildViewById(rootView, id);
      if (llWaitAgree == null) {
        break missingId;
      }

      id = R.id.rv_share_in_progress;
      RecyclerView rvShareInProgress = ViewBindings.findChildViewById(rootView, id);
      if (rvShareInProgress == null) {
        break missingId;
      }

      id = R.id.select_region_code;
      LinearLayout selectRegionCode = ViewBindings.findChildViewById(rootView, id);
      if (selectRegionCode == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_selected_region;
      TextView tvSelectedRegion = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedRegion == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout; it runs only after all thirteen children were
      // found.
      return new ActivityInviteMemberBinding((ConstraintLayout) rootView, account, btnInvite,
          clAccount, codeInvite, faceToFaceInvite, ivAccountIcon, ivCodeInviteIcon,
          ivFaceToFaceInviteIcon, llWaitAgree, rvShareInProgress, selectRegionCode, toolbar,
          tvSelectedRegion);
    }
    // getResourceName yields the id's resource name, so the message ends in id/btn_invite instead
    // of a raw integer when that view is the missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
