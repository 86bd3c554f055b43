/*
 * Sets up a two-tab pager over the leave lists and links the tab strip and the pager in both
 * directions, so a swipe selects the matching tab and a tap on a tab scrolls to the matching page.
 * The tab count, read after both tabs are added, becomes the adapter's page count. Leaving by the
 * back arrow or the system back key always restarts TeacherHome as a fresh task instead of
 * returning to whatever screen was below.
 */
package com.db.nascorp.anandaacademy.Teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.db.nascorp.anandaacademy.R;
import com.google.android.material.tabs.TabLayout;

/**
 * The class teacher's tabs of students' leave requests: pending ones (PendingLeaveFragment, a tap
 * opens LeaveDetails to approve or reject) and approved ones (ApprovedFragment).
 */
public class StudentLeave extends AppCompatActivity {

    private ImageView imgBack;
    TabLayout tabLayout;
    ViewPager viewPager;
    FragmentStudentLeave fragmentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_leave);
        imgBack = findViewById(R.id.img_back);
        // The arrow goes through onBackPressed, so both ways out share the TeacherHome restart
        // below.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tabLayout = findViewById(R.id.tab_layout1);
        viewPager = findViewById(R.id.pager1);
        tabLayout.addTab(tabLayout.newTab().setText("Pending"));
        tabLayout.addTab(tabLayout.newTab().setText("Approved"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Created after both addTab calls, so getTabCount() is 2 and the pager has exactly one
        // page per tab.
        fragmentAdapter = new FragmentStudentLeave(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(fragmentAdapter);
        // Page swipes update the selected tab; the tab listener below covers the other direction.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so this activity is not simply finished; CLEAR_TASK with NEW_TASK
        // drops the whole back stack and starts TeacherHome as its only screen.
        Intent i1 = new Intent(StudentLeave.this, TeacherHome.class);
        i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i1);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    private class FragmentStudentLeave extends FragmentStatePagerAdapter {
        int TabCount;

        public FragmentStudentLeave(FragmentManager fm, int iTabCount) {
            super(fm);
            this.TabCount = iTabCount;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 1 is the second tab, "Approved"; every other position, 0 included, gives
            // the pending list.
            switch (position) {
                case 1:
                    return new ApprovedFragment();
                default:
                    return new PendingLeaveFragment();
            }
        }

        @Override
        public int getCount() {
            return TabCount;
        }
    }
}
