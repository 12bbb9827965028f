package com.britenix.lafaso.comment.control;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.britenix.lafaso.comment.ui.CommentFragment;

/**
 * Hands out one cached CommentFragment per rating type.
 */
public class CommentFragmentFactory {
    
    private static CommentFragmentFactory instance;
    
    /**
     * The instance is created on the first call, and the same one is returned afterward.
     */
    public static CommentFragmentFactory getInstance(){
        if (instance == null) {
            instance = new CommentFragmentFactory();
        }
        return instance;
    }
    
    private Fragment allRateFragment;
    private Fragment praiseRateFragment;
    private Fragment averageRateFragment;
    private Fragment negativeRateFragment;
    

    /**
     * Types 0, 1 and 2 each have their own fragment, and any other value shares the fourth.
     * Arguments are set only when a fragment is first created, so later calls return it with its
     * first type and spuId. A new spuId passed then is not applied.
     */
    public Fragment createFragment(int FragmentType, String spuId){
        Bundle bundle = new Bundle();
        // For the shared case the actual value is stored, so type 5 stores 5.
        bundle.putInt("FRAGMENT_TYPE", FragmentType);
        bundle.putString("spuId",spuId);
        Fragment fragment = null;
        switch (FragmentType) {
            case 0:
                if (allRateFragment == null) {
                    allRateFragment = new CommentFragment();
                    allRateFragment.setArguments(bundle);
                }
                fragment = allRateFragment;
                break;
            case 1:
                if (praiseRateFragment == null) {
                    praiseRateFragment = new CommentFragment();
                    praiseRateFragment.setArguments(bundle);
                }
                fragment = praiseRateFragment;
                break;
            case 2:
                if (averageRateFragment == null) {
                    averageRateFragment = new CommentFragment();
                    averageRateFragment.setArguments(bundle);
                }
                fragment = averageRateFragment;
                break;
            default:
                if (negativeRateFragment == null) {
                    negativeRateFragment = new CommentFragment();
                    negativeRateFragment.setArguments(bundle);
                }
                fragment = negativeRateFragment;
                break;
        }
        return fragment;
    }
}
