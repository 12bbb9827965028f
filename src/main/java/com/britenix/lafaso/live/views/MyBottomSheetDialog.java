/*
 * Wraps a BottomSheetDialog that hosts the live product list. The constructor needs a
 * FragmentActivity context: it inflates the sheet layout, forces day mode, and looks up the
 * LiveProductListFragment by id in that activity. show then asks the fragment to begin a refresh
 * before opening the sheet.
 */
package com.britenix.lafaso.live.views;

import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.LayoutInflater;
import android.view.View;

import com.britenix.lafaso.R;

public class MyBottomSheetDialog {
    private BottomSheetDialog dialog;
    LiveProductListFragment mRecentViewFragment;

    public MyBottomSheetDialog(Context context) {
        dialog = new BottomSheetDialog(context);
        dialog.setCanceledOnTouchOutside(true);
        // Night mode is switched off for this dialog only, so the sheet always uses the day theme.
        dialog.getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        View view = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_dialog, null, false);
        // The cast requires a FragmentActivity; if no fragment with this id is found, the field
        // stays null and show skips the refresh.
        mRecentViewFragment = (LiveProductListFragment) ((FragmentActivity) context).getSupportFragmentManager().findFragmentById(R.id.live_fragment);
        dialog.setContentView(view);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
    }

    public void show() {
        // Acts only while the sheet is hidden, so calling show again while it is open triggers no
        // extra refresh.
        if (dialog != null && !dialog.isShowing()) {
            if (mRecentViewFragment != null) {
                mRecentViewFragment.onRefreshBegin(null);
            }
            dialog.show();
        }
    }

}
