/*
 * Shows the user's library in two swipeable tabs, with a popup menu that opens the book search and
 * a back action that returns to the right home screen. The tabs and the ViewPager are wired both
 * ways: swiping a page moves the selected tab, and tapping a tab moves the page. Before opening
 * SearchLibrary, the search item sets the SPUser flag "libs", so that SearchLibrary knows where to
 * return. Both the back arrow and the system back call goHome, which starts the home screen that
 * matches "lints" in a fresh task instead of finishing this one.
 */
package com.db.nascorp.anandaacademy.Student;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.db.nascorp.anandaacademy.AdaptorClasses.FragmentLibrary;
import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.Management.ManagementHome;
import com.db.nascorp.anandaacademy.R;
import com.db.nascorp.anandaacademy.Teacher.TeacherHome;
import com.google.android.material.tabs.TabLayout;

/**
 * Library screen with Current Issued and History tabs for the user SPUser "lints" names ("1"
 * student, "2" teacher, "3" admin). An overflow menu leads to the SearchLibrary screen.
 */
public class LibraryActivity extends AppCompatActivity {

    private ImageView imgBack;
    ImageView imgMenu;
    TabLayout tabLayout;
    ViewPager viewPager;
    FragmentLibrary fragmentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library);
        imgMenu = findViewById(R.id.img_menu);
        imgBack = findViewById(R.id.img_back);
        // The popup is built and inflated again on every tap, anchored to the menu icon, so no
        // menu state carries over between taps.
        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(LibraryActivity.this, imgMenu);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.popup_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The item is matched by its visible title text, not by its id, so
                        // changing that title in R.menu.popup_menu silently turns this branch off;
                        // every other item is still consumed by returning true.
                        if (item.getTitle().equals("Search In Library")) {
                            // "libs" true: SearchLibrary goes back here, not to TeacherLibrary.
                            SPUser.setBooleanValue(LibraryActivity.this, "libs", true);
                            Intent intent = new Intent(LibraryActivity.this, SearchLibrary.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                        }
                        return true;
                    }
                });
                popup.show();
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goHome();
            }
        });
        tabLayout = findViewById(R.id.tab_layout1);
        viewPager = findViewById(R.id.pager1);
        tabLayout.addTab(tabLayout.newTab().setText("Current Issued"));
        tabLayout.addTab(tabLayout.newTab().setText("History"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // The adapter is created after both addTab calls because it receives the tab count (2
        // here), which it uses for the number of pages.
        fragmentAdapter = new FragmentLibrary(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(fragmentAdapter);
        // This keeps the tab strip following swipes; the tab-selected listener below handles the
        // reverse direction.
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

    /** Back to the home of the user the library was opened for. */
    private void goHome() {
        Intent i1;
        // Only "2" and "3" are tested, so "1" and any other value fall through to StudentHome.
        if (SPUser.getValue(LibraryActivity.this, "lints").equals("2")) {
            i1 = new Intent(LibraryActivity.this, TeacherHome.class);
        } else if (SPUser.getValue(LibraryActivity.this, "lints").equals("3")) {
            i1 = new Intent(LibraryActivity.this, ManagementHome.class);
        } else {
            i1 = new Intent(LibraryActivity.this, StudentHome.class);
        }
        // NEW_TASK together with CLEAR_TASK empties the back stack, so the home screen becomes the
        // root and pressing back there cannot return to the library.
        i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i1);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * System back is routed to goHome instead of finishing, so the library never returns to
     * whatever screen sat below it.
     */
    @Override
    public void onBackPressed() {
        goHome();
    }
}
