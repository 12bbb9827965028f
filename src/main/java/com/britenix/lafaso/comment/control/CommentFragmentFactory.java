/*
 * Hands out one cached comment fragment per rating filter and rebuilds a fragment only when the
 * requested spuId differs from the one stored in its arguments. getInstance lazily creates one
 * shared factory, so the four cached fragments live as long as that instance and are reused across
 * calls. createFragment picks a cache slot by type, and isStale decides whether that slot must be
 * replaced.
 */
package com.britenix.lafaso.comment.control;

import android.os.Bundle;
import android.text.TextUtils;
import android.support.v4.app.Fragment;

import com.britenix.lafaso.comment.ui.CommentFragment;

public class CommentFragmentFactory {
    
    /**
     * Created on the first getInstance call and kept for the rest of the process.
     */
    private static CommentFragmentFactory instance;
    
    public static CommentFragmentFactory getInstance(){
        if (instance == null) {
            instance = new CommentFragmentFactory();
        }
        return instance;
    }
    
    /**
     * One cache slot per filter: type 0, 1, 2, and a last slot for every other value.
     */
    private Fragment allRateFragment;
    private Fragment praiseRateFragment;
    private Fragment averageRateFragment;
    private Fragment negativeRateFragment;
    

    /**
     * Types 0, 1 and 2 each have their own fragment, and any other value shares the fourth.
     * Arguments are set only when a fragment is created. A cached fragment is returned with its
     * first type, and a new one is created when a different spuId is passed.
     */
    public Fragment createFragment(int FragmentType, String spuId){
        // A bundle is built on every call but is attached only when a new fragment is created, so
        // on a cache hit it is discarded.
        Bundle bundle = new Bundle();
        bundle.putInt("FRAGMENT_TYPE", FragmentType);
        bundle.putString("spuId",spuId);
        Fragment fragment = null;
        switch (FragmentType) {
            case 0:
                if (isStale(allRateFragment, spuId)) {
                    allRateFragment = new CommentFragment();
                    allRateFragment.setArguments(bundle);
                }
                fragment = allRateFragment;
                break;
            case 1:
                if (isStale(praiseRateFragment, spuId)) {
                    praiseRateFragment = new CommentFragment();
                    praiseRateFragment.setArguments(bundle);
                }
                fragment = praiseRateFragment;
                break;
            case 2:
                if (isStale(averageRateFragment, spuId)) {
                    averageRateFragment = new CommentFragment();
                    averageRateFragment.setArguments(bundle);
                }
                fragment = averageRateFragment;
                break;
            // Catches 3 and also negative or larger values, so any unknown type shares the last
            // fragment.
            default:
                if (isStale(negativeRateFragment, spuId)) {
                    negativeRateFragment = new CommentFragment();
                    negativeRateFragment.setArguments(bundle);
                }
                fragment = negativeRateFragment;
                break;
        }
        return fragment;
    }

    private static boolean isStale(Fragment fragment, String spuId) {
        // Every stored fragment got a bundle before it was cached, so getArguments is non-null
        // here. TextUtils.equals counts two nulls as equal. For example, a fragment cached for "A"
        // and a call with "B" gives true, and the slot is replaced.
        return fragment == null
                || !TextUtils.equals(fragment.getArguments().getString("spuId"), spuId);
    }
}
