/*
 * Splits the face array from MsgConvertHelper.ff into pages of 8 and makes one FacesFragment per
 * page, passing the whole array and the page index.
 */
package com.jalsalia.vchat.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalsalia.vchat.fragment.FacesFragment;
import com.jalsalia.vchat.helper.MsgConvertHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Fuction :表情滑动adapter
 */
public class FacesPagerAdapter extends FragmentPagerAdapter {

    /**
     * Filled once in the constructor, so later changes to the face array add or remove no pages.
     */
    private List<FacesFragment> fragments = new ArrayList<>();

    public FacesPagerAdapter(FragmentManager fm) {
        super(fm);
        int count = MsgConvertHelper.ff.length;
        // An empty array gives no pages at all.
        if(count > 0) {
            int index = 0;
            // One fragment per page of 8 faces
            while(true) {
                fragments.add(FacesFragment.newInstance(MsgConvertHelper.ff, index));
                index++;
                // Example: 17 faces count down 17, 9, 1, then -7, making three pages indexed 0 to
                // 2; exactly 16 makes two.
                count -= 8;
                if(count <= 0) {
                    break;
                }
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
