/*
 * Supplies the pages of a two-tab pager: position 1 gets a new OutboxFragment, and every other
 * position, including 0, gets a new InboxFragment. The page count is the tab count passed in by
 * the caller.
 */
package com.db.nascorp.anandaacademy.Teacher;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Pages of TeacherCommunication: 0 Inbox, 1 Outbox.
 */
public class FragmentAdapterTeacher extends FragmentStatePagerAdapter {
    int TabCount;

    public FragmentAdapterTeacher(FragmentManager fm, int iTabCount) {
        super(fm);
        this.TabCount = iTabCount;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 1:
                return new OutboxFragment();
            default:
                return new InboxFragment();
        }
    }

    @Override
    public int getCount() {
        return TabCount;
    }
}
