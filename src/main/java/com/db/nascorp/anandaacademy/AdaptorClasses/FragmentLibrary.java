/*
 * Feeds a tabbed pager. getCount reports the tab count given to the constructor, and getItem
 * builds a page for positions 0 and 1 and returns null for any other position. A count of 1
 * therefore shows only the first page.
 */
package com.db.nascorp.anandaacademy.AdaptorClasses;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.db.nascorp.anandaacademy.Student.CurrentIssuedFragment;
import com.db.nascorp.anandaacademy.Student.HistoryFragment;

/**
 * Pages of the library screen: 0 Current Issued (CurrentIssuedFragment), 1 History
 * (HistoryFragment).
 */
public class FragmentLibrary extends FragmentStatePagerAdapter {
    /**
     * The page count reported to the pager, stored as given with no bounds check.
     */
    int TabCount;

    public FragmentLibrary(FragmentManager fm, int iTabCount) {
        super(fm);
        this.TabCount = iTabCount;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is created on every call, and FragmentStatePagerAdapter decides when to
        // ask for one and keeps its saved state.
        switch (position) {
            case 0:
                return new CurrentIssuedFragment();
            case 1:
                return new HistoryFragment();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return TabCount;
    }
}
