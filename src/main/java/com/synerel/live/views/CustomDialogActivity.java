/*
 * Activity that only shows a dialog: a login-error notice or a network-change prompt, chosen by
 * the int extra it was started with. It finishes when the user answers. startMe passes the type
 * and onCreate picks the dialog from it; an unknown or missing type finishes at once. In the
 * network prompt, only the right button posts EventLiveDialogShow on the default EventBus before
 * closing.
 */
package com.synerel.live.views;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.synerel.live.R;
import com.synerel.live.event.EventLiveDialogShow;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;

import de.greenrobot.event.EventBus;

public class CustomDialogActivity extends Activity {
    private static final String TYPE = "type";
    public static final int TYPE_DIALOG_LOGIN = 1;
    public static final int TYPE_DIALOG_NETWORK = 2;

    public static void startMe(Context context, int type) {
        Intent intent = new Intent(context, CustomDialogActivity.class);
        intent.putExtra(TYPE, type);
        // Starting an activity from a non-Activity context, such as a service or the application,
        // requires FLAG_ACTIVITY_NEW_TASK; an Activity context gets no extra flag.
        intent.addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void backFinish() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Defaults to 0, which matches neither type and so falls to the default branch.
        int type = getIntent().getIntExtra(TYPE, 0);
        switch (type) {
            case TYPE_DIALOG_LOGIN: {
                showLoginDialog();
                break;
            }
            case TYPE_DIALOG_NETWORK: {
                showNetWorkDialog();
                break;
            }
            default:
                backFinish();

        }
    }


    private void showLoginDialog() {

        CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(this);
        dialogBuilder.text(getString(R.string.live_login_error2));
        dialogBuilder.rightBtn(R.string.button_comfirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                backFinish();
            }
        });
        dialogBuilder.build().show();
    }

    private void showNetWorkDialog() {

        CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(this);
        dialogBuilder.text(getString(R.string.live_networkchange_tips));
        // The middle button only closes the activity; it posts no event.
        dialogBuilder.midBtn(R.string.live_networkchange_tips_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                backFinish();
            }
        });
        dialogBuilder.rightBtn(R.string.live_networkchange_tips_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EventBus.getDefault().post(new EventLiveDialogShow());
                backFinish();
            }
        });
        dialogBuilder.build().show();
    }
}
