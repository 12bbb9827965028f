/*
 * Starts the live-streaming screens one at a time under Robolectric and checks their first steps.
 * The permission screen leads to the invite screen, and a valid invite code opens the create
 * screen once the stub server answers. A blank code or an empty title is refused with a toast. The
 * deny screen names the refused permission, and the dialog screen either shows the network dialog
 * or finishes when no type is given.
 */
package com.synerel.live.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.britenix.lafaso.mine.Accounts;
import com.synerel.live.R;

import android.os.Looper;

import com.synerel.sdk.api.HttpsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Live streaming: nothing in the app starts the live screens; the host starts each declared one
 * on its own layout.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveScreensTest {

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setClass fills in the component, so a bare new Intent carrying only extras starts the
        // given class.
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    @Test
    public void permissionScreenOpensTheInviteScreen() {
        PermissionActivity activity = start(PermissionActivity.class, new Intent());
        // Confirming must start the invite screen and finish this one.
        activity.findViewById(R.id.permission_ok_btn).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InviteCodeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aValidInviteCodeOpensTheCreateScreen() throws Exception {
        // Only this test goes to the network: the stub server is started, the property pointed at
        // it, and an account marked signed in before the screen starts.
        System.setProperty(HttpsUtils.SERVER_PROPERTY, ShopServer.start());
        Accounts.loggedIn();
        InviteCodeActivity activity = start(InviteCodeActivity.class, new Intent());
        // Idles the main looper so work posted during setup has run before the code is typed.
        ShadowLooper.idleMainLooper();
        ((EditText) activity.findViewById(R.id.invite_edit)).setText("123456");
        activity.findViewById(R.id.invite_ok).performClick();
        Intent next = null;
        // The code is checked by a background request; 400 rounds with a 25 ms sleep each give
        // about 10 seconds of real waiting, with the looper idled 50 ms per round.
        for (int i = 0; i < 400 && next == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("no screen opened", next);
        assertEquals(CreateLiveActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The stub server's answer for code 123456 must leave group id G123456 in CurLiveInfo.
        assertEquals("G123456", com.synerel.live.model.entity.CurLiveInfo.getGroupId());
    }

    @Test
    public void inviteScreenRefusesABlankCode() {
        InviteCodeActivity activity = start(InviteCodeActivity.class, new Intent());
        ShadowLooper.idleMainLooper();
        EditText code = (EditText) activity.findViewById(R.id.invite_edit);
        // A code of spaces only counts as blank and must bring up the prompt toast.
        code.setText("   ");
        activity.findViewById(R.id.invite_ok).performClick();
        assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void permissionDenyScreenNamesTheRefusedPermission() {
        // TYPE_CAMERA picks the camera wording for the title; param_title is passed as a string
        // resource id in an int extra.
        PermissionDenyActivity activity = start(PermissionDenyActivity.class, new Intent()
                .putExtra("TYPE_PERMISSION", PermissionDenyActivity.TYPE_CAMERA)
                .putExtra("param_title", R.string.live_permission_create));
        ShadowLooper.idleMainLooper();
        assertEquals("未获得相机权限", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertNotNull(activity.findViewById(R.id.setting));
    }

    @Test
    public void dialogScreenShowsTheNetworkDialogAndClosesWithoutAType() {
        // With the network type the activity shows a dialog, which is read back through
        // ShadowDialog.
        start(CustomDialogActivity.class, new Intent().putExtra("type", CustomDialogActivity.TYPE_DIALOG_NETWORK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());

        // Without a type extra the activity must finish itself.
        CustomDialogActivity none = start(CustomDialogActivity.class, new Intent());
        assertTrue(none.isFinishing());
    }

    @Test
    public void createScreenAsksForATitleFirst() {
        CreateLiveActivity activity = start(CreateLiveActivity.class, new Intent());
        Button done = (Button) activity.findViewById(R.id.create_live_done);
        // Clicking done with no title must stop at a toast asking for one.
        done.performClick();
        assertEquals("请填写直播标题", ShadowToast.getTextOfLatestToast());
    }
}
