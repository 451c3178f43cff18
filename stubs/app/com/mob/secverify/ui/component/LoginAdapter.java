/*
 * Stand-in for com.mob.secverify.ui.component.LoginAdapter (MobTech SecVerify one-tap sign-in, not
 * served): the base of the app's custom one-tap sign-in page. The stand-in's page is a plain view
 * tree laid over the activity in front: a title bar with a close image, and a body with the masked
 * number, the sign-in button and the agreement checkbox. The button signs in only while the box is
 * checked; the close image cancels.
 */
package com.mob.secverify.ui.component;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LoginAdapter implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private Activity activity;
    private LinearLayout containerView;
    private RelativeLayout titleLayout;
    private ImageView leftCloseImage;
    private LinearLayout bodyView;
    private TextView securityPhoneText;
    private Button loginBtn;
    private CheckBox agreementCheckbox;
    private String operatorName;
    private Runnable onLogin;
    private Runnable onCancel;

    /**
     * Called by the SecVerify stand-in: builds the page over the activity, then runs onCreate and
     * onResume. onLogin runs when the button is tapped with the agreement checked, onCancel when
     * the close image is tapped; either one removes the page.
     */
    public final void show(Activity host, String operator, String maskedNumber, Runnable login, Runnable cancel) {
        activity = host;
        operatorName = operator;
        onLogin = login;
        onCancel = cancel;

        containerView = new LinearLayout(host);
        containerView.setOrientation(LinearLayout.VERTICAL);
        containerView.setClickable(true);

        titleLayout = new RelativeLayout(host);
        leftCloseImage = new ImageView(host);
        leftCloseImage.setOnClickListener(this);
        titleLayout.addView(leftCloseImage);
        containerView.addView(titleLayout);

        bodyView = new LinearLayout(host);
        bodyView.setOrientation(LinearLayout.VERTICAL);
        securityPhoneText = new TextView(host);
        securityPhoneText.setText(maskedNumber);
        loginBtn = new Button(host);
        loginBtn.setOnClickListener(v -> {
            if (!agreementCheckbox.isChecked()) return;
            dismiss();
            onLogin.run();
        });
        agreementCheckbox = new CheckBox(host);
        agreementCheckbox.setOnCheckedChangeListener(this);
        bodyView.addView(securityPhoneText);
        bodyView.addView(loginBtn);
        bodyView.addView(agreementCheckbox);
        containerView.addView(bodyView);

        host.addContentView(containerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        onCreate();
        onResume();
    }

    private void dismiss() {
        ViewGroup parent = (ViewGroup) containerView.getParent();
        if (parent != null) parent.removeView(containerView);
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    /** The close image cancels the sign-in. */
    @Override
    public void onClick(View v) {
        if (v == leftCloseImage) {
            dismiss();
            onCancel.run();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    public Activity getActivity() {
        return activity;
    }

    public ViewGroup getContainerView() {
        return containerView;
    }

    public RelativeLayout getTitlelayout() {
        return titleLayout;
    }

    public ImageView getLeftCloseImage() {
        return leftCloseImage;
    }

    public ViewGroup getBodyView() {
        return bodyView;
    }

    public TextView getSecurityPhoneText() {
        return securityPhoneText;
    }

    public Button getLoginBtn() {
        return loginBtn;
    }

    public CheckBox getAgreementCheckbox() {
        return agreementCheckbox;
    }

    public String getOperatorName() {
        return operatorName;
    }
}
