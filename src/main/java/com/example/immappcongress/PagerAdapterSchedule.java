/*
 * Supplies the schedule pager with a new day fragment for each page: positions 0, 1 and 2 map to
 * the three day tab fragments, and any other position gets null.
 */
package com.example.immappcongress;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class PagerAdapterSchedule extends FragmentStatePagerAdapter {
    /**
     * Page count that getCount reports. Schedule passes in its tab layout's tab count.
     */
    int mNumOfTabs;

    public PagerAdapterSchedule(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;

    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                TabFragmentWednesday tab1 = new TabFragmentWednesday();
                return tab1;
            case 1:
                TabFragmentThursday tab2 = new TabFragmentThursday();
                return tab2;
            case 2:
                TabFragmentFriday tab3 = new TabFragmentFriday();
                return tab3;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
