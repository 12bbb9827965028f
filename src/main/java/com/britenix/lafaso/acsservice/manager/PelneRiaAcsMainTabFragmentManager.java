/*
 * Builds a fresh main-tab fragment for each call and sets the category index that the tab will
 * display.
 */
package com.britenix.lafaso.acsservice.manager;

import com.britenix.lafaso.acsservice.ui.fragment.PelneRiaAcsMainTabFragment;

public class PelneRiaAcsMainTabFragmentManager {
    public static PelneRiaAcsMainTabFragment getTabFragmentInstance(int size, int position) {
        PelneRiaAcsMainTabFragment mainTabFragment = new PelneRiaAcsMainTabFragment();
        mainTabFragment.setPosition(position);
        return mainTabFragment;
    }
}
