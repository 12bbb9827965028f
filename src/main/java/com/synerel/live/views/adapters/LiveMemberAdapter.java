/*
 * Binds a live room's online members to avatar items, showing at most 50 avatars plus one overflow
 * slot. The first 50 positions show a circular avatar, with rank numbers 1 to 3 on the first
 * three. Position 50 shows a "more" icon with the count of members beyond 50, taken from
 * CurLiveInfo. memberList is a raw List whose elements are cast to LiveMemberModel when bound.
 */
package com.synerel.live.views.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.live.R;
import com.synerel.live.model.entity.CurLiveInfo;
import com.synerel.live.model.entity.LiveMemberModel;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.glide.GlideUtils;

import java.util.List;

public class LiveMemberAdapter extends RecyclerView.Adapter<LiveMemberAdapter.MemberHolder> {
    private Context mContext;
    private final int MAX_COUNT = 50;

    private List memberList;

    public LiveMemberAdapter(Context context, List memberList) {
        mContext = context;
        this.memberList = memberList;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public MemberHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MemberHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_live_online_user_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MemberHolder holder, int position) {
        holder.setData(position, (LiveMemberModel) memberList.get(position));
    }

    @Override
    public int getItemCount() {
        // With more than 50 entries exactly 51 items are shown, e.g. 80 members give 51 and 50
        // members give 50.
        return memberList.size() > MAX_COUNT ? 51 : memberList.size();
    }

    class MemberHolder extends RecyclerView.ViewHolder {
        private ImageView avatarIv;
        private TextView countTv;
        private TextView rankTv;

        MemberHolder(View itemView) {
            super(itemView);
            avatarIv = (ImageView) itemView.findViewById(R.id.avatar);
            countTv = (TextView) itemView.findViewById(R.id.count);
            rankTv = (TextView) itemView.findViewById(R.id.rank);

        }


        public void setData(int position, LiveMemberModel liveMemberModel) {
            ViewGroup.LayoutParams params = avatarIv.getLayoutParams();
            // Sets the avatar to a square of the dimension resource on every bind.
            params.width = params.height = itemView.getResources().getDimensionPixelSize(R.dimen.live_top_item_width);

            // Recycled holders may have been hidden by the last branch, so visibility is restored
            // first.
            itemView.setVisibility(View.VISIBLE);
            if (position < MAX_COUNT) {
                GlideUtils.loadCircleImage(BaseApplication.getAppContext(), liveMemberModel.avatar,
                        R.mipmap.icon_my_avatar_login, avatarIv);
                countTv.setVisibility(View.GONE);
                if (position <= 2) {
                    // Positions 0 to 2 show ranks "1" to "3".
                    rankTv.setText((position + 1) + "");
                    rankTv.setVisibility(View.VISIBLE);

                } else {
                    rankTv.setVisibility(View.GONE);
                }
            } else if (CurLiveInfo.getMembers() > MAX_COUNT) {
                rankTv.setVisibility(View.GONE);
                countTv.setVisibility(View.VISIBLE);
                avatarIv.setImageResource(R.drawable.live_top_more);
                // Shows members past the first 50 by the room total, e.g. 120 members give "70".
                countTv.setText((CurLiveInfo.getMembers() - MAX_COUNT) + "");
            } else {
                // Hides the overflow slot when the list has more than 50 entries but the room
                // total is 50 or fewer.
                itemView.setVisibility(View.GONE);
            }
        }
    }

}
