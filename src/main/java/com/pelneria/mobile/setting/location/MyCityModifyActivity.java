/*
 * Uses a SelectCityView as the entire screen content. handleCreate and onRestart both call
 * MALLBI's page_xiugaiwodediqu. initContentView builds the view with its third argument false,
 * takes the view's root and hides the titlelay block inside it. No click handling is needed here,
 * so customOnClick is empty.
 */
package com.pelneria.mobile.setting.location;

import android.view.LayoutInflater;
import android.view.View;

import com.pelneria.mobile.area.SelectCityView;
import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.BasicActivity;
import com.britenix.lafaso.R;

/**
 * 「我的城市」修改页面
 *
 */
public class MyCityModifyActivity extends BasicActivity {
    @Override
    public void handleCreate() {
        MALLBI.getInstance(this).page_xiugaiwodediqu();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        MALLBI.getInstance(this).page_xiugaiwodediqu();
    }

    @Override
    public View initContentView() {
        LayoutInflater inflater = LayoutInflater.from(this);

        SelectCityView view = new SelectCityView(this, inflater, false);
        View contentView = view.getView();
        View titleLay = contentView
                .findViewById(R.id.titlelay);
        titleLay.setVisibility(View.GONE);
        return contentView;
    }

    @Override
    protected void customOnClick(View v) {

    }

}
