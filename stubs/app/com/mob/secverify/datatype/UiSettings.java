/*
 * Stand-in for com.mob.secverify.datatype.UiSettings (MobTech SecVerify one-tap sign-in, not served):
 * the look of the carrier's sign-in page. The stand-in page is plain (the app's LoginAdapter lays out
 * its own dialog), so the builder takes the settings the app passes and keeps none of them.
 */
package com.mob.secverify.datatype;

import android.graphics.drawable.Drawable;

public class UiSettings {
    private UiSettings() {
    }

    public static class Builder {
        public Builder setLogoHidden(boolean hidden) { return this; }
        public Builder setSwitchAccHidden(boolean hidden) { return this; }
        public Builder setBackgroundImgId(Drawable drawable) { return this; }
        public Builder setNumberColorId(int colorId) { return this; }
        public Builder setNumberSizeId(int size) { return this; }
        public Builder setNumberOffsetY(int offset) { return this; }
        public Builder setLoginBtnImgId(Drawable drawable) { return this; }
        public Builder setLoginBtnTextId(int textId) { return this; }
        public Builder setLoginBtnTextColorId(int colorId) { return this; }
        public Builder setLoginBtnTextSize(int size) { return this; }
        public Builder setLoginBtnWidth(int width) { return this; }
        public Builder setLoginBtnHeight(int height) { return this; }
        public Builder setLoginBtnOffsetY(int offset) { return this; }
        public Builder setNavCloseImgId(int drawableId) { return this; }
        public Builder setNavCloseImgOffsetRightX(int offset) { return this; }
        public Builder setSloganHidden(boolean hidden) { return this; }
        public Builder setSloganTextColor(int colorId) { return this; }
        public Builder setSloganTextSize(int size) { return this; }
        public Builder setSloganOffsetY(int offset) { return this; }
        public Builder setCheckboxHidden(boolean hidden) { return this; }
        public Builder setCheckboxImgId(int drawableId) { return this; }
        public Builder setCheckboxDefaultState(boolean checked) { return this; }
        public Builder setAgreementHidden(boolean hidden) { return this; }
        public Builder setCusAgreementNameId1(String name) { return this; }
        public Builder setCusAgreementUrl1(String url) { return this; }
        public Builder setCusAgreementColor1(int colorId) { return this; }
        public Builder setCusAgreementNameId2(String name) { return this; }
        public Builder setCusAgreementUrl2(String url) { return this; }
        public Builder setCusAgreementColor2(int colorId) { return this; }
        public Builder setAgreementGravityLeft(boolean left) { return this; }
        public Builder setAgreementOffsetX(int offset) { return this; }
        public Builder setAgreementOffsetRightX(int offset) { return this; }
        public Builder setAgreementOffsetY(int offset) { return this; }
        public Builder setAgreementTextStart(int textId) { return this; }
        public Builder setAgreementCmccText(int textId) { return this; }
        public Builder setAgreementCuccText(int textId) { return this; }
        public Builder setAgreementCtccText(int textId) { return this; }
        public Builder setAgreementTextAnd1(String text) { return this; }
        public Builder setAgreementTextAnd2(int textId) { return this; }
        public Builder setAgreementTextEnd(String text) { return this; }
        public Builder setAgreementColorId(int colorId) { return this; }
        public Builder setDialogTheme(boolean dialog) { return this; }
        public Builder setDialogAlignBottom(boolean bottom) { return this; }
        public Builder setDialogWidth(int width) { return this; }
        public Builder setDialogHeight(int height) { return this; }
        public Builder setDialogMaskBackground(int colorId) { return this; }
        public Builder setDialogMaskBackgroundClickClose(boolean close) { return this; }

        public UiSettings build() {
            return new UiSettings();
        }
    }
}
