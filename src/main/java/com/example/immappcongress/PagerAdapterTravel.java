/*
 * Supplies the travel pager with a city page at position 0 and a transport page at position 1. The
 * page count comes from the constructor, and any other position yields null.
 */
package com.example.immappcongress;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class PagerAdapterTravel extends FragmentStatePagerAdapter {
    /**
     * getCount returns this unchanged, while getItem builds pages only for positions 0 and 1.
     */
    int mNumOfTabs;

    public PagerAdapterTravel(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;

    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                TabCity tab1 = new TabCity();
                return tab1;
            case 1:
                TabTransport tab2 = new TabTransport();
                return tab2;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
