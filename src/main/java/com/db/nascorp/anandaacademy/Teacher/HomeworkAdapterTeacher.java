/*
 * Maps pager positions to homework tabs and creates a new fragment whenever the pager asks for
 * one. The page count is whatever tab count the caller passes in.
 */
package com.db.nascorp.anandaacademy.Teacher;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Pages of TeacherHomework: 0 INFORMATIVES (InformativeFrag), 1 REJECTED (RejectedFrag), 2 PENDING
 * (PendingFrag).
 */
public class HomeworkAdapterTeacher extends FragmentStatePagerAdapter {
    int TabCount;

    public HomeworkAdapterTeacher(FragmentManager fm, int iTabCount) {
        super(fm);
        this.TabCount = iTabCount;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new InformativeFrag();
            case 1:
                return new RejectedFrag();
            case 2:
                return new PendingFrag();
            // Any position past 2 gets an empty Fragment, so a tab count above three shows blank
            // pages.
            default:
                return new Fragment();
        }
    }

    @Override
    public int getCount() {
        return TabCount;
    }
}
