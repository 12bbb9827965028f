/*
 * Adapter for the popup selection window that labels each skin entry with its name.
 */
package com.britenix.lafaso.ui.adapter;

import android.content.Context;
import android.view.View;

import com.synerel.sdk.customui.popselect.DefPopupSelectWindowAdapter;
import com.synerel.sdk.session.model.entity.SkinInfo;

public class UserSkinAdapter extends DefPopupSelectWindowAdapter<SkinInfo> {
    public UserSkinAdapter(Context context){
        super(context);
    }

    @Override
    protected CharSequence getName(SkinInfo data, int position, View cv) {
        return data.getName();
    }
}
