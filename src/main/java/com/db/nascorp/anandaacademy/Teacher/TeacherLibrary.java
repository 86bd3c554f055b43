/*
 * Shows library records under two tabs, Current Issued and History, through FragmentLibrary in a
 * ViewPager kept in step with the tab strip. A popup on the menu icon opens SearchLibrary and
 * writes false to the stored "libs" flag on the way. Back, by icon or system button, restarts the
 * task on TeacherHome.
 */
package com.db.nascorp.anandaacademy.Teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.db.nascorp.anandaacademy.AdaptorClasses.FragmentLibrary;
import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.R;
import com.db.nascorp.anandaacademy.Student.SearchLibrary;
import com.google.android.material.tabs.TabLayout;

public class TeacherLibrary extends AppCompatActivity {

    private ImageView imgBack;
    ImageView imgMenu;
    TextView tvTitle;
    TabLayout tabLayout;
    ViewPager viewPager;
    FragmentLibrary fragmentAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_library);
        imgMenu=findViewById(R.id.img_menu);
        imgBack=findViewById(R.id.img_back);
        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built and inflated from R.menu.popup_menu on each tap, anchored
                // to the menu icon.
                PopupMenu popup = new PopupMenu(TeacherLibrary.this,imgMenu);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.popup_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Matches on the item's visible title, not its id, so renaming the title
                        // in the menu resource would stop this branch from running; any other item
                        // does nothing.
                        if (item.getTitle().equals("Search In Library")) {
                            Intent intent = new Intent(TeacherLibrary.this,SearchLibrary.class);
                            startActivity(intent);
                            // startActivity only queues the launch, so this write has finished
                            // before SearchLibrary is created.
                            SPUser.setBooleanValue(TeacherLibrary.this, "libs",false);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

                        }
                        // Returns true for every item, so the click counts as handled even when no
                        // branch ran.
                        return true;
                    }
                });
                popup.show();
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i1 = new Intent(TeacherLibrary.this, TeacherHome.class);
                // Clearing the task makes TeacherHome the only activity, so back from home cannot
                // reopen the library.
                i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i1);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });
        tabLayout= findViewById(R.id.tab_layout1);
        viewPager= findViewById(R.id.pager1);
        tabLayout.addTab(tabLayout.newTab().setText("Current Issued"));
        tabLayout.addTab(tabLayout.newTab().setText("History"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // The adapter receives the tab count, two, read after both tabs exist.
        fragmentAdapter=new FragmentLibrary(getSupportFragmentManager(),tabLayout.getTabCount());
        viewPager.setAdapter(fragmentAdapter);
        // Pager swipes move the tab indicator; the tab listener below turns tab taps into page
        // changes.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener((new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position is the page index, so tab order must match FragmentLibrary's
                // page order.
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
        Intent i1 = new Intent(TeacherLibrary.this, TeacherHome.class);
        i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i1);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
