/*
 * Stand-in for com.mob.secverify.ui.AgreementPage (MobTech SecVerify one-tap sign-in, not served):
 * shows an agreement's web page, here by handing its address to the system's viewer.
 */
package com.mob.secverify.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AgreementPage {
    public void show(Context context, Intent data) {
        String url = data.getStringExtra("extra_agreement_url");
        if (url == null || url.isEmpty()) return;
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(view);
    }
}
