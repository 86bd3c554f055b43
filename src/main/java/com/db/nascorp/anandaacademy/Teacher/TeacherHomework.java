/*
 * Lists homework under three tabs backed by HomeworkAdapterTeacher, with one listener in each
 * direction keeping the tab strip and the ViewPager in step. The add icon opens AddHomework on top
 * of this screen. The back icon and the system back button both restart the task on TeacherHome.
 */
package com.db.nascorp.anandaacademy.Teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.db.nascorp.anandaacademy.R;
import com.google.android.material.tabs.TabLayout;

public class TeacherHomework extends AppCompatActivity {

    private ImageView imgBack;
    private ImageView imgAdd;
    TabLayout tabLayout;
    ViewPager viewPager;
    HomeworkAdapterTeacher fragmentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_homework);
        imgBack=findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i1 = new Intent(TeacherHomework.this, TeacherHome.class);
                // Clearing the task leaves TeacherHome as its only activity, so back from home
                // does not come back to homework.
                i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i1);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });
        imgAdd=findViewById(R.id.img_add);
        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without flags, so this screen stays on the stack and back from
                // AddHomework returns here.
                Intent i1 = new Intent(TeacherHomework.this, AddHomework.class);
                startActivity(i1);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });
        tabLayout= findViewById(R.id.tab_layout1);
        viewPager= findViewById(R.id.pager1);
        // Tab order must match the page order in HomeworkAdapterTeacher, because the tab position
        // is used directly as the pager index.
        tabLayout.addTab(tabLayout.newTab().setText("INFORMATIVES"));
        tabLayout.addTab(tabLayout.newTab().setText("REJECTED"));
        tabLayout.addTab(tabLayout.newTab().setText("PENDING"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // The tab count, three here, is read only after all three tabs have been added, so the
        // adapter is built for every tab.
        fragmentAdapter=new HomeworkAdapterTeacher(getSupportFragmentManager(),tabLayout.getTabCount());
        viewPager.setAdapter(fragmentAdapter);
        // Pager swipes update the selected tab; taps travel the other way through the tab listener
        // below.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener((new TabLayout.OnTabSelectedListener() {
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
        }));
    }

    @Override
    public void onBackPressed() {
        Intent i1 = new Intent(TeacherHomework.this, TeacherHome.class);
        i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i1);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
