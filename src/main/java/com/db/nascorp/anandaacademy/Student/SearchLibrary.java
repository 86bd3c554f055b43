/*
 * Runs the book search that it inherits from MgmtSerachLib, and changes only where back leads.
 * Back reads SPUser "libs" and restarts the matching library screen as the root of a new task. The
 * flag is not cleared here, so it keeps its value until another screen sets it.
 */
package com.db.nascorp.anandaacademy.Student;

import android.content.Intent;

import com.db.nascorp.anandaacademy.BaseClasses.SPUser;
import com.db.nascorp.anandaacademy.Management.MgmtSerachLib;
import com.db.nascorp.anandaacademy.R;
import com.db.nascorp.anandaacademy.Teacher.TeacherLibrary;

/**
 * Book search, as MgmtSerachLib does it. SPUser "libs" names the library screen it was opened from and goes
 * back to: true LibraryActivity, false TeacherLibrary.
 */
public class SearchLibrary extends MgmtSerachLib {

    @Override
    public void onBackPressed() {
        Intent i;
        // LibraryActivity sets the flag to true before opening this screen.
        if (SPUser.getBooleanValue(SearchLibrary.this, "libs")) {
            i = new Intent(SearchLibrary.this, LibraryActivity.class);
        } else {
            i = new Intent(SearchLibrary.this, TeacherLibrary.class);
        }
        // NEW_TASK together with CLEAR_TASK drops the search and everything below it, so the
        // library screen becomes the only entry in the stack.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
