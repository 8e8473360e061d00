// Stand-in for MobTech SecVerify's auth page settings (not served). The stand-in shows no auth page, so the
// builder takes every setting the app makes and none of them has an effect.
package com.mob.secverify.datatype;

public class UiSettings {

    public static class Builder {

        public Builder setAgreementUncheckHintType(int value) {
            return this;
        }

        public Builder setBackgroundImgId(int value) {
            return this;
        }

        public Builder setNavColorId(int value) {
            return this;
        }

        public Builder setNavTransparent(boolean value) {
            return this;
        }

        public Builder setNavHidden(boolean value) {
            return this;
        }

        public Builder setNavCloseImgHidden(boolean value) {
            return this;
        }

        public Builder setLogoImgId(int value) {
            return this;
        }

        public Builder setLogoOffsetY(int value) {
            return this;
        }

        public Builder setLogoHidden(boolean value) {
            return this;
        }

        public Builder setLogoWidth(int value) {
            return this;
        }

        public Builder setLogoHeight(int value) {
            return this;
        }

        public Builder setNumberColorId(int value) {
            return this;
        }

        public Builder setNumberBold(boolean value) {
            return this;
        }

        public Builder setNumberOffsetY(int value) {
            return this;
        }

        public Builder setNumberSizeId(int value) {
            return this;
        }

        public Builder setSwitchAccColorId(int value) {
            return this;
        }

        public Builder setSwitchAccTextSize(int value) {
            return this;
        }

        public Builder setSwitchAccHidden(boolean value) {
            return this;
        }

        public Builder setSwitchAccOffsetBottomY(int value) {
            return this;
        }

        public Builder setSloganHidden(boolean value) {
            return this;
        }

        public Builder setLoginBtnOffsetY(int value) {
            return this;
        }

        public Builder setLoginBtnImgId(int value) {
            return this;
        }

        public Builder setLoginBtnTextId(int value) {
            return this;
        }

        public Builder setLoginBtnTextBold(boolean value) {
            return this;
        }

        public Builder setLoginBtnTextColorId(int value) {
            return this;
        }

        public Builder setLoginBtnTextSize(int value) {
            return this;
        }

        public Builder setLoginBtnWidth(int value) {
            return this;
        }

        public Builder setLoginBtnHeight(int value) {
            return this;
        }

        public Builder setAgreementOffsetBottomY(int value) {
            return this;
        }

        public Builder setCheckboxHidden(boolean value) {
            return this;
        }

        public Builder setCheckboxDefaultState(boolean value) {
            return this;
        }

        public Builder setAgreementHidden(boolean value) {
            return this;
        }

        public Builder setCusAgreementNameId1(String value) {
            return this;
        }

        public Builder setCusAgreementUrl1(String value) {
            return this;
        }

        public Builder setCusAgreementColor1(int value) {
            return this;
        }

        public Builder setAgreementGravityLeft(boolean value) {
            return this;
        }

        public Builder setAgreementBaseTextColorId(int value) {
            return this;
        }

        public Builder setAgreementOffsetX(int value) {
            return this;
        }

        public Builder setAgreementOffsetRightX(int value) {
            return this;
        }

        public Builder setSloganTextSize(int value) {
            return this;
        }

        public Builder setSloganOffsetY(int value) {
            return this;
        }

        public Builder setSloganTextColor(int value) {
            return this;
        }

        public Builder setImmersiveTheme(boolean value) {
            return this;
        }

        public Builder setImmersiveStatusTextColorBlack(boolean value) {
            return this;
        }

        public Builder setStartActivityTransitionAnim(int enterAnim, int exitAnim) {
            return this;
        }

        public Builder setFinishActivityTransitionAnim(int enterAnim, int exitAnim) {
            return this;
        }

        public Builder setAgreementUncheckHintText(String value) {
            return this;
        }

        public Builder setAgreementTextStart(String value) {
            return this;
        }

        public Builder setAgreementTextEnd(String value) {
            return this;
        }

        public Builder setAgreementCmccText(String value) {
            return this;
        }

        public Builder setAgreementCuccText(String value) {
            return this;
        }

        public Builder setAgreementCtccText(String value) {
            return this;
        }

        public Builder setAgreementColorId(int value) {
            return this;
        }

        /**
         * Whatever was set, this returns an empty UiSettings, so setUiSettings has nothing to
         * apply, while the library's builder carries each value into the settings.
         */
        public UiSettings build() {
            return new UiSettings();
        }
    }
}
