/*
 * Binds the alpha seek bar and beauty switch inherited from MakeupCameraFragment to a
 * VSMakeupSettingsSupport. Each control is shown only when the support is set, prepared and
 * reports that feature. The check methods run when the support is set and when the UI returns to
 * its normal state. Alpha flows from the support into the seek bar, while the beauty value flows
 * from the switch's selected state into the support. User changes reach the support before the
 * superclass handler runs.
 */
package com.synerel.sdk.makeup.android.ui;

import android.view.View;
import android.widget.SeekBar;

import com.synerel.sdk.makeup.android.util.VSValidates;
import com.synerel.sdk.makeup.android.util.ViewUtil;

/**
 * 相机Fragment, 通过VSMakeupSettingsSupport控制Alpha强度和美颜开关
 */
public abstract class VSCameraFragment extends MakeupCameraFragment {
    protected VSMakeupSettingsSupport mSettingsSupport;

    /**
     * Alpha强度
     */
    protected void checkAlphaVisibleState() {
        final View alphaLayout = mCameraOverlaySetting;
        final SeekBar alphaSeek = mCameraOverlaySettingAlpha;
        ViewUtil.setVisible(alphaLayout, showSettingAlpha());

        if (showSettingAlpha() && mSettingsSupport != null) {
            if (alphaSeek != null) {
                final float alphaMax = mCameraOverlaySettingAlphaMax;
                // Scales the stored value by the bar's maximum before the bounds check against 0
                // and alphaMax. For example, a stored 0.4 with a maximum of 100 sets the progress
                // to 40.
                final float alpha = mSettingsSupport.getAlphaVal() * alphaMax;
                alphaSeek.setProgress((int) VSValidates.validVal(alpha, 0f, alphaMax));
            }
        }
    }

    /**
     * 美颜设置控制
     */
    protected void checkBeautySwitchVisibleState() {
        final View beautySwitchView = mCameraOverlayBeautySwitchV;
        ViewUtil.setVisible(beautySwitchView, showBeautySwitch());
        if (showBeautySwitch() && mSettingsSupport != null) {
            // The switch's selected state decides the value: selected sends 5 by default, and
            // unselected sends 0.
            final float beauty = beautySwitchView != null && beautySwitchView.isSelected() ? getPreferredBeautyFactor() : 0f;
            mSettingsSupport.setBeautyVal(beauty);
        }
    }

    /**
     * @return 默认美颜切换效果
     */
    protected float getPreferredBeautyFactor() {
        // Override to change the strength sent when beauty is switched on.
        return 5f;
    }

    @Override
    protected void performAlphaSeekChanged(final float alpha) {
        // 回调
        if (showSettingAlpha() && mSettingsSupport != null) {
            mSettingsSupport.setAlphaVal(alpha);
        }
        super.performAlphaSeekChanged(alpha);
    }

    @Override
    protected void performSwitchBeauty(final boolean switchedOn) {
        // 回调
        if (showBeautySwitch() && mSettingsSupport != null) {
            final float beauty = switchedOn ? getPreferredBeautyFactor() : 0f;
            mSettingsSupport.setBeautyVal(beauty);
        }
        super.performSwitchBeauty(switchedOn);
    }

    /**
     * Passing null hides both controls, because the show methods then return false.
     */
    protected void setSettingsSupport(final VSMakeupSettingsSupport support) {
        mSettingsSupport = support;
        checkAlphaVisibleState();
        checkBeautySwitchVisibleState();
    }

    /**
     * @return 是否显示美颜开关
     */
    protected boolean showBeautySwitch() {
        // Both show methods also require statePrepared, so a support that is not yet prepared
        // hides its controls.
        return mSettingsSupport != null && mSettingsSupport.statePrepared() && mSettingsSupport.supportBeauty();
    }

    /**
     * @return Alpha强度设置
     */
    protected boolean showSettingAlpha() {
        return mSettingsSupport != null && mSettingsSupport.statePrepared() && mSettingsSupport.supportAlpha();
    }

    @Override
    protected void uiAllNormalState() {
        super.uiAllNormalState();
        checkAlphaVisibleState();
        checkBeautySwitchVisibleState();
    }
}
