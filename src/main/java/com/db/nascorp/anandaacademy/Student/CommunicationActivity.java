/*
 * Hosts the student's messages in two swipeable tabs. onCreate adds the tabs, sizes
 * FragmentStudent by the tab count, and links navigation both ways: swiping the ViewPager updates
 * the selected tab through TabLayoutOnPageChangeListener, and selecting a tab moves the pager.
 * Leaving through the back icon or the back key restarts StudentHome in a cleared task.
 */
package com.db.nascorp.anandaacademy.Student;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.db.nascorp.anandaacademy.Management.Moutbox;
import com.db.nascorp.anandaacademy.R;
import com.google.android.material.tabs.TabLayout;

/**
 * The student's messages: an Inbox tab (Tab_1_Activity) and a Sent tab (Moutbox).
 */
public class CommunicationActivity extends AppCompatActivity {
    TabLayout tabLayout;
    ViewPager viewPager;

    private ImageView imgBack;

    FragmentStudent fragmentAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_communication);
        imgBack = (ImageView) findViewById(R.id.img_back);


        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon repeats onBackPressed's navigation, so StudentHome starts as the
                // only activity of a new task.
                Intent intent = new Intent(CommunicationActivity.this, StudentHome.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });

        tabLayout = (TabLayout) findViewById(R.id.tab_layout1);
        viewPager = (ViewPager) findViewById(R.id.pager1);


        // Tab order must match FragmentStudent.getItem: position 0 is the inbox fragment and
        // position 1 the sent fragment.
        tabLayout.addTab(tabLayout.newTab().setText("Inbox"));

        tabLayout.addTab(tabLayout.newTab().setText("Sent"));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // The pager's page count comes from the tabs already added, so both tabs must exist before
        // this line. Here that gives 2.
        fragmentAdapter = new FragmentStudent(getSupportFragmentManager(),
                tabLayout.getTabCount());


        viewPager.setAdapter(fragmentAdapter);
        // Keeps the tab indicator in step when the user swipes between pages.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Moves the pager to the chosen tab's index, the reverse of the page-change
                // listener above. Unselect and reselect need no action.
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
        Intent intent = new Intent(CommunicationActivity.this, StudentHome.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * FragmentStatePagerAdapter may destroy pages that are off screen and call getItem again
     * later, so each call builds a new fragment rather than reusing one.
     */
    private class FragmentStudent extends FragmentStatePagerAdapter {
        int TabCount;

        public FragmentStudent(FragmentManager fm, int iTabCount) {
            super(fm);
            this.TabCount = iTabCount;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    Tab_1_Activity tab1 = new Tab_1_Activity();

                    return tab1;
                case 1:
                    Moutbox tab2 = new Moutbox();

                    return tab2;
            }
            // Reached only for positions beyond 1, which the pager never asks for while getCount
            // returns 2.
            return null;
        }

        @Override
        public int getCount() {
            return TabCount;
        }
    }

}
