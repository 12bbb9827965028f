/*
 * Starts the pollen and member screens from a given Context, passing a member summary to
 * MemberActivity as an intent extra.
 */
package com.britenix.lafaso.pollen.control;

import android.content.Context;
import android.content.Intent;

import com.britenix.lafaso.pollen.model.entity.MemberTotalModel;
import com.britenix.lafaso.pollen.ui.MemberActivity;
import com.britenix.lafaso.pollen.ui.PollenActivity;

public class PollenFlow {
    public void enterPollenActivity(Context context) {
        Intent intent = new Intent(context, PollenActivity.class);
        context.startActivity(intent);
    }

    public void enterMemberActivity(Context context, MemberTotalModel memberTotalModel) {
        Intent intent = new Intent(context, MemberActivity.class);
        // Whatever reads this extra must use the key "member"; MemberTotalModel implements
        // Serializable, which lets putExtra accept it.
        intent.putExtra("member", memberTotalModel);
        context.startActivity(intent);
    }
}
