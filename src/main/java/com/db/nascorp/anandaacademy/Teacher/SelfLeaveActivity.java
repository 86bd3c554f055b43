/*
 * Shows two pages in a ViewPager that stays in step with a TabLayout in both directions: swiping
 * moves the selected tab through TabLayoutOnPageChangeListener, and selecting a tab moves the
 * pager. The back image and the system back button both go through onBackPressed, which starts a
 * new home activity in a cleared task instead of simply finishing this one.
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

import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.Management.ManagementHome;
import com.db.nascorp.anandaacademy.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Tabs of the employee's own leave requests (SelfLeaveFragment) and of the requests they approve
 * (ApprovalFragment). Back goes to the home that the stored "selfleave" names: true TeacherHome,
 * false ManagementHome.
 */
public class SelfLeaveActivity extends AppCompatActivity {

    private ImageView imgBack;
    TabLayout tabLayout;
    ViewPager viewPager;
    FragmentSelfLeave fragmentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_leave);
        imgBack = findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tabLayout = findViewById(R.id.tab_layout1);
        viewPager = findViewById(R.id.pager1);
        // The tabs must be added before the adapter is built, because the adapter's page count is
        // read from getTabCount at that point, which is two.
        tabLayout.addTab(tabLayout.newTab().setText("Self Leaves"));
        tabLayout.addTab(tabLayout.newTab().setText("Approvals"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        fragmentAdapter = new FragmentSelfLeave(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(fragmentAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Only selection needs handling; unselect and reselect do nothing.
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
        Intent i1;
        // Whatever getBooleanValue returns for the stored "selfleave" key decides the destination
        // home.
        if (SPUser.getBooleanValue(SelfLeaveActivity.this, "selfleave")) {
            i1 = new Intent(SelfLeaveActivity.this, TeacherHome.class);
        } else {
            i1 = new Intent(SelfLeaveActivity.this, ManagementHome.class);
        }
        // CLEAR_TASK together with NEW_TASK removes every activity in the task, including this
        // one, so going back never returns here. super.onBackPressed is not called.
        i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i1);
        // Replaces the default transition with slide_in_right and slide_out_right for the move to
        // the home screen.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * Creates a new fragment for each page the pager requests: position 1 gives ApprovalFragment,
     * and every other position gives SelfLeaveFragment.
     */
    private class FragmentSelfLeave extends FragmentStatePagerAdapter {
        int TabCount;

        public FragmentSelfLeave(FragmentManager fm, int iTabCount) {
            super(fm);
            this.TabCount = iTabCount;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 1:
                    return new ApprovalFragment();
                default:
                    return new SelfLeaveFragment();
            }
        }

        @Override
        public int getCount() {
            return TabCount;
        }
    }
}
