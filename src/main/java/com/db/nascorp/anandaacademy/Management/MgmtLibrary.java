/*
 * Hosts a two-tab library screen on the management side. A TabLayout with "Current Issued" and
 * "History" tabs stays in step with a ViewPager whose pages come from MgmtLibAdap. A popup menu on
 * the menu icon opens the book search screen. The back icon and the system back button both
 * restart ManagementHome as a fresh task instead of popping the stack.
 */
package com.db.nascorp.anandaacademy.Management;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.db.nascorp.anandaacademy.R;
import com.google.android.material.tabs.TabLayout;

public class MgmtLibrary extends AppCompatActivity {
    ImageView imgMenu;
    private ImageView imgBack;
    TabLayout tabLayout;
    ViewPager viewPager;
    MgmtLibAdap fragmentAdapter;
    TextView tvTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mgmt_library);
        imgMenu = (ImageView) findViewById(R.id.img_menu);
        imgBack=(ImageView)findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the task leaves ManagementHome as the only activity, so a later back
                // press cannot return to this library screen.
                Intent i = new Intent(MgmtLibrary.this, ManagementHome.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });
        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is anchored to imgMenu and rebuilt on every tap, so no menu state
                // carries over between taps.
                PopupMenu popup = new PopupMenu(MgmtLibrary.this, imgMenu);
                //Inflating the Popup using xml file
                popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());

                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        // Items are matched by their displayed title text, so renaming that entry
                        // in popup_menu would stop the search screen from opening; any other item
                        // only closes the popup.
                        if(item.getTitle().equals("Search In Library"))
                        {
                            Intent intent3 = new Intent(MgmtLibrary.this,MgmtSerachLib.class);
                            startActivity(intent3);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                        }
                        // Every item is reported as handled, whether it matched or not.
                        return true;
                    }
                });
                popup.show();
            }
        });
        tabLayout = (TabLayout) findViewById(R.id.tab_layout1);
        viewPager = (ViewPager) findViewById(R.id.pager1);
        // Adding Tabs by using addTab() method, Tab Names are passed as an params.

        tabLayout.addTab(tabLayout.newTab().setText("Current Issued"));
        tabLayout.addTab(tabLayout.newTab().setText("History"));

        // Setting Tab Layout Gravity.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);


        // The page count is read after both tabs are added, so the adapter is given 2; adding a
        // tab before this line changes that number.
        fragmentAdapter = new MgmtLibAdap(getSupportFragmentManager(), tabLayout.getTabCount());



        viewPager.setAdapter(fragmentAdapter);

        //ViewPager loading of the selected Tab.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(
                tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override

            public void onTabSelected(TabLayout.Tab tab) {

                // Tabs and pages are linked by index alone, so tab 0 shows page 0 and tab 1 shows
                // page 1.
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


        // super.onBackPressed is not called, so leaving this screen depends on the cleared task
        // that starts ManagementHome.
        Intent i = new Intent(this, ManagementHome.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
