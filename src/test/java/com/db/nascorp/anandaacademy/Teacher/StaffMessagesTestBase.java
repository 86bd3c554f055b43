/*
 * Helpers for the staff message tests. nextPage scrolls a list once and reads the screen's toast
 * to tell whether more rows came. allRows and the three-argument tapRow loop on nextPage, and two
 * readers return the server's stored group messages and broadcasts.
 */
package com.db.nascorp.anandaacademy.Teacher;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.db.nascorp.anandaacademy.Student.MessagesTestBase;
import com.google.gson.JsonArray;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import schoolserver.SchoolServer;

/** Pages the staff's message lists to their end, and reads the server's group messages and broadcasts. */
public abstract class StaffMessagesTestBase extends MessagesTestBase {

    /** Scrolls the list to its end once and waits for the screen's answer; false once it says there is no more. */
    protected static boolean nextPage(ListView list) {
        int toasts = ShadowToast.shownToastCount();
        scrollToEnd(list);
        // The screen's latest dialog closing marks that its answer has arrived.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // No new toast means a page came, so the method returns true. A new toast returns false
        // only when it says there is no more, so any other toast keeps paging.
        return ShadowToast.shownToastCount() == toasts || !"No more record found".equals(ShadowToast.getTextOfLatestToast());
    }

    /** The texts of the view textId of every row, once the list has been paged to its end. */
    protected static String allRows(ListView list, int textId) {
        while (nextPage(list)) {
            // the next page has come
        }
        return rows(list, textId);
    }

    /** Taps the row whose view textId shows that text (paging on until it shows) and returns the screen it starts. */
    protected static Intent tapRow(Activity screen, ListView list, int textId, String text) {
        // The joined texts are split on the pipe, so the text must match a whole row rather than
        // part of one. Running out of pages fails the test.
        while (!Arrays.asList(rows(list, textId).split("\\|")).contains(text)) {
            if (!nextPage(list)) {
                throw new AssertionError("no row " + text);
            }
        }
        // Once the row is loaded, the inherited two-argument tapRow taps it and the started intent
        // is returned.
        tapRow(list, textId, text);
        return nextStarted(screen);
    }

    /** How many group messages the server keeps. */
    protected static int groupMessages() {
        return SchoolServer.data().getAsJsonArray("groupMessages").size();
    }

    /** The server's class broadcasts. */
    protected static JsonArray broadcasts() {
        return SchoolServer.data().getAsJsonArray("broadcasts");
    }
}
