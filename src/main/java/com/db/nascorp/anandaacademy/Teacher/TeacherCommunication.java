/*
 * Shows an Inbox and Outbox screen: two tabs drive a ViewPager fed by FragmentAdapterTeacher, and
 * two listeners keep the tab strip and the pager in step in both directions. Leaving the screen,
 * by the back icon or the system back button, starts a fresh task on one of two home screens. The
 * stored boolean under "ctyhgf" picks which one: TeacherHome when true, ManagementHome otherwise.
 */
package com.db.nascorp.anandaacademy.Teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.Management.ManagementHome;
import com.db.nascorp.anandaacademy.R;
import com.google.android.material.tabs.TabLayout;

public class TeacherCommunication extends AppCompatActivity {

    private ImageView imgBack;
    TabLayout tabLayout;
    ViewPager viewPager;
    FragmentAdapterTeacher fragmentAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_communication);
        imgBack=findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon and onBackPressed repeat this same branch, so a change to where
                // one exit leads should be made in both to keep them agreeing.
                if (SPUser.getBooleanValue(TeacherCommunication.this,"ctyhgf")){
                    Intent i1 = new Intent(TeacherCommunication.this, TeacherHome.class);
                    // CLEAR_TASK together with NEW_TASK empties the current task, so the home
                    // screen becomes its only activity and back from there cannot return to this
                    // screen.
                    i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i1);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                }else {
                    Intent i1 = new Intent(TeacherCommunication.this, ManagementHome.class);
                    i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i1);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                }
            }
        });


        tabLayout= findViewById(R.id.tab_layout1);
        viewPager= findViewById(R.id.pager1);
        tabLayout.addTab(tabLayout.newTab().setText("Inbox"));
        tabLayout.addTab(tabLayout.newTab().setText("Outbox"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // The adapter gets the tab count at this point, which is two because both tabs were added
        // just above; a tab added later would not reach the adapter.
        fragmentAdapter=new FragmentAdapterTeacher(getSupportFragmentManager(),tabLayout.getTabCount());
        viewPager.setAdapter(fragmentAdapter);
        // Keeps all pages but the current one alive offscreen; with a count of 2 the limit is 2 -
        // 1 = 1, and a count of 1 or 0 also gives 1 rather than 0.
        int limit = (fragmentAdapter.getCount() > 1 ? fragmentAdapter.getCount() - 1 : 1);
        viewPager.setOffscreenPageLimit(limit);

        // Swipes on the pager move the selected tab; the listener below handles the other
        // direction, where a tap on a tab moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener((new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position is used directly as the page index, so tab order must match the
                // adapter's page order.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        }));
    }

    @Override
    public void onBackPressed() {
        if (SPUser.getBooleanValue(TeacherCommunication.this,"ctyhgf")){
            Intent i1 = new Intent(TeacherCommunication.this, TeacherHome.class);
            i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i1);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }else {
            Intent i1 = new Intent(TeacherCommunication.this, ManagementHome.class);
            i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i1);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }
}
