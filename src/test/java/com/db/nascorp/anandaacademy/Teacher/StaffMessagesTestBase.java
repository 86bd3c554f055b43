package com.db.nascorp.anandaacademy.Teacher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.db.nascorp.anandaacademy.R;
import com.db.nascorp.anandaacademy.Student.MessagesTestBase;
import com.google.gson.JsonArray;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import schoolserver.SchoolServer;

/** Reaches the staff's message screens from a home, pages their lists, picks files and reads RecyclerView rows. */
public abstract class StaffMessagesTestBase extends MessagesTestBase {

    /** The list of a tab (a Fragment of that type) of the activity, once that tab's first answer has arrived. */
    protected static ListView tab(FragmentActivity activity, Class<? extends Fragment> tab, int listId) {
        return waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (tab.isInstance(f) && f.getView() != null) {
                    ListView list = f.getView().findViewById(listId);
                    return list.getAdapter() != null ? list : null;
                }
            }
            return null;
        });
    }

    /** Scrolls the list to its end once and waits for the screen's answer; false once it says there is no more. */
    protected static boolean nextPage(ListView list) {
        int toasts = ShadowToast.shownToastCount();
        scrollToEnd(list);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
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
        do {
            String[] texts = rows(list, textId).split("\\|");
            for (int i = 0; i < texts.length; i++) {
                if (texts[i].equals(text)) {
                    list.performItemClick(row(list, i), i, i);
                    return nextStarted(screen);
                }
            }
        } while (nextPage(list));
        throw new AssertionError("no row " + text);
    }

    /** The teacher's (or admin's) Inbox/Outbox screen, opened from the home's tile. */
    protected static TeacherCommunication communication(String un, String pwd, String tile) {
        return openTile(loginAs(un, pwd), tile, TeacherCommunication.class);
    }

    /** Picks a file with that name and text through the screen's attach icon, as a user picks a document. */
    protected static void attach(Activity screen, String name, String content) throws Exception {
        File file = new File(screen.getCacheDir(), name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        screen.findViewById(R.id.img_attach).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals(name, text(screen, R.id.tv_attachment));
    }

    /** The address the screen has just opened in the browser (a file's /file?key=). */
    protected static String browser(Activity screen) {
        Intent view = waitFor(() -> shadowOf(screen).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }

    /** How many group messages the server keeps. */
    protected static int groupMessages() {
        return SchoolServer.data().getAsJsonArray("groupMessages").size();
    }

    /** The server's class broadcasts. */
    protected static JsonArray broadcasts() {
        return SchoolServer.data().getAsJsonArray("broadcasts");
    }

    /** A RecyclerView row as its adapter binds it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected static View item(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = waitFor(list::getAdapter);
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The texts of the view with that id in each RecyclerView row, joined with "|". */
    protected static String items(RecyclerView list, int id) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < waitFor(list::getAdapter).getItemCount(); i++) {
            out.append(text(item(list, i), id)).append('|');
        }
        return out.toString();
    }
}
