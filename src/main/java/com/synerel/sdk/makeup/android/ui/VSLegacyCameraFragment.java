/*
 * Connects the alpha and whitening seek bars in MakeupCameraFragment2's top menu to a
 * VSMakeupSettingsSupport. A seek change is forwarded only when the support is set, prepared and
 * supports that feature. Opening the menu loads the current values into the bars and shows only
 * the supported rows. The menu appears only when the superclass allows it and at least one feature
 * is supported.
 */
package com.synerel.sdk.makeup.android.ui;

import android.view.View;

import com.synerel.sdk.makeup.android.util.VSValidates;
import com.synerel.sdk.makeup.android.util.ViewUtil;

/**
 * 旧版的2彩校色系统
 */
public abstract class VSLegacyCameraFragment extends MakeupCameraFragment2 {
    protected VSMakeupSettingsSupport mSettingsSupport;

    @Override
    protected void performAlphaSeekChanged(final float alpha) {
        // 回调
        if (mSettingsSupport != null && mSettingsSupport.statePrepared() && mSettingsSupport.supportAlpha()) {
            mSettingsSupport.setAlphaVal(alpha);
        }

        super.performAlphaSeekChanged(alpha);
    }

    @Override
    protected void performTopMenuOpen() {
        if (mSettingsSupport != null && mSettingsSupport.statePrepared()) {
            // Counts the visible rows so the separator can be shown only between two of them.
            int enabledValueCount = 0;

            final View alphaLayout = mOverlaySettingAlphaV;
            ViewUtil.setVisible(alphaLayout, mSettingsSupport.supportAlpha());
            if (mSettingsSupport.supportAlpha()) {
                enabledValueCount++;
                final float alpha = mSettingsSupport.getAlphaVal();
                // Alpha is scaled by 10 onto a 0 to 10 bar. For example, 0.35 becomes 3.5 and is
                // truncated to 3.
                mOverlaySettingAlpha.setProgress((int) VSValidates.validVal(alpha * 10f, 0f, 10f));
            }

            final View beautyLayout = mOverlaySettingBeautyV;
            ViewUtil.setVisible(beautyLayout, mSettingsSupport.supportBeauty());
            if (mSettingsSupport.supportBeauty()) {
                enabledValueCount++;
                final float beauty = mSettingsSupport.getBeautyVal();
                // Beauty is not scaled; it is truncated before the bounds check, so 4.8 shows as
                // 4.
                mOverlaySettingBeauty.setProgress(VSValidates.validVal((int) beauty, 0, 10));
            }

            ViewUtil.setVisible(mOverlaySettingSep, enabledValueCount == 2); // 竖线分隔符
        }

        // The bars are filled before the superclass opens the menu.
        super.performTopMenuOpen();
    }

    @Override
    protected void performWhiteningSeekChanged(final float beauty) {
        // 回调
        if (mSettingsSupport != null && mSettingsSupport.statePrepared() && mSettingsSupport.supportBeauty()) {
            mSettingsSupport.setBeautyVal(beauty);
        }

        super.performWhiteningSeekChanged(beauty);
    }

    protected void setSettingsSupport(final VSMakeupSettingsSupport support) {
        mSettingsSupport = support;
        checkTopMenuVisibleState();
    }

    @Override
    protected boolean showTopMenu() {
        // With no support, or one that is not prepared, the menu stays hidden whatever the
        // superclass returns.
        return super.showTopMenu() && (mSettingsSupport != null && mSettingsSupport.statePrepared() &&
                (mSettingsSupport.supportAlpha() || mSettingsSupport.supportBeauty()));
    }
}
