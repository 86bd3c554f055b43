/*
 * Drives the student's group-communication screens: it logs in as stu1, reads the group list and
 * taps the first group, then launches the message screen with the intent that tap started. Rows
 * are read by calling the RecyclerView adapter's create and bind directly, so no layout pass is
 * needed. Reusing one holder across several binds checks that a recycled row resets views its
 * previous item changed. The first test also checks that opening a message records the reader in
 * the server's stored row.
 */
package com.db.nascorp.anandaacademy.Student.GroupChat.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.db.nascorp.anandaacademy.AppTestBase;
import com.db.nascorp.anandaacademy.Homes;
import com.db.nascorp.anandaacademy.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import schoolserver.SchoolServer;

public class StudentGroupActivityTest extends AppTestBase {

    /** A row of the list as the adapter binds it into the given holder (a recycled one, or a new one). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View bind(RecyclerView list, RecyclerView.ViewHolder holder, int position) {
        // The adapter is reached through waitFor with the getter, so it is read only once the list
        // has one set.
        RecyclerView.Adapter adapter = waitFor(list::getAdapter);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static RecyclerView.ViewHolder holder(RecyclerView list) {
        // Every row here is bound into a holder of view type 0, so a freshly created holder fits
        // any position.
        return waitFor(list::getAdapter).createViewHolder(list, 0);
    }

    private static String titles(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        // Each row gets a new holder, so no text carries over from another row; the item count is
        // re-read on every pass.
        for (int i = 0; i < waitFor(list::getAdapter).getItemCount(); i++) {
            out.append(text(bind(list, holder(list), i), R.id.TvTitle)).append('|');
        }
        return out.toString();
    }

    private static StudentGroupCommunicationActivity openScienceClub() {
        StudentGroupActivity groups = Homes.open("stu1", "stu1pass", "Group Comm.", StudentGroupActivity.class);
        RecyclerView list = groups.findViewById(R.id.recyclerview);
        // The list must hold exactly these two groups in this order, because the next line taps
        // position 0 expecting Science Club.
        assertEquals("Science Club|Mathematics Olympiad|", titles(list));
        bind(list, holder(list), 0).findViewById(R.id.Card1).performClick();
        Intent next = nextStarted(groups);
        // 0 is only the default for a missing extra, so a tap that starts the screen without
        // "GroupId" fails here.
        assertEquals(1, next.getIntExtra("GroupId", 0));
        return launch(StudentGroupCommunicationActivity.class, next);
    }

    @Test
    public void theStudentReadsAGroupsMessagesAndOpeningOneMarksItRead() {
        StudentGroupCommunicationActivity messages = openScienceClub();
        RecyclerView list = messages.findViewById(R.id.recyclerview);
        String titles = titles(list);
        // Only the tail of the list is fixed, with Lab visit last, which is why the last index is
        // used below.
        assertTrue(titles, titles.endsWith("Model display|Club fee|Lab visit|"));
        int last = list.getAdapter().getItemCount() - 1;
        View labVisit = bind(list, holder(list), last);
        // Day, month and year sit in three separate views and are joined with spaces here.
        assertEquals("30 NOV 2026", text(labVisit, R.id.tv_day) + " " + text(labVisit, R.id.tvMonth) + " " + text(labVisit, R.id.tvYear));
        assertEquals("Rajesh Kumar", text(labVisit, R.id.TvStatus));

        labVisit.findViewById(R.id.Card1).performClick();
        // Only dialogs that contain tv_Attachment2 are kept, which skips any other dialog that was
        // shown; reduce((a, b) -> b) keeps the latest one.
        Dialog detail = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.findViewById(R.id.tv_Attachment2) != null).reduce((a, b) -> b).get();
        assertTrue(text(detail, R.id.TvTitle).startsWith("Title : Lab visit\nDate : 30-11-2026\nCreatedBy : Rajesh Kumar"));
        assertEquals("lab-manual.txt", text(detail, R.id.tv_Attachment2));
        JsonObject labVisitRow = null;
        for (JsonElement e : SchoolServer.data().getAsJsonArray("groupMessages")) {
            // Keeps the last stored row whose id is 1; if there is none, labVisitRow stays null
            // and the wait below throws.
            labVisitRow = e.getAsJsonObject().get("id").getAsInt() == 1 ? e.getAsJsonObject() : labVisitRow;
        }
        // An effectively final copy is needed because the lambda below cannot capture the
        // reassigned loop variable.
        JsonObject read = labVisitRow;
        // Marking a message read reaches the server after the click, so this polls until readBy is
        // exactly [1].
        waitFor(() -> read.getAsJsonArray("readBy").toString().equals("[1]"));
    }

    @Test
    public void aRecycledRowShowsWhatItsNewItemHas() {
        StudentGroupActivity groups = Homes.open("stu1", "stu1pass", "Group Comm.", StudentGroupActivity.class);
        RecyclerView list = groups.findViewById(R.id.recyclerview);
        // One holder is bound twice, first with a group whose description is hidden and then with
        // one that has a description.
        RecyclerView.ViewHolder row = holder(list);
        // Position 1 hides its description; the rebind to position 0 below must make it VISIBLE
        // again, so an adapter that only ever sets GONE fails.
        assertEquals(View.GONE, bind(list, row, 1).findViewById(R.id.TvDescription).getVisibility());
        View scienceClub = bind(list, row, 0).findViewById(R.id.TvDescription);
        assertEquals(View.VISIBLE, scienceClub.getVisibility());
        assertEquals("Experiments, models and visits.", text(row.itemView, R.id.TvDescription));

        StudentGroupCommunicationActivity messages = openScienceClub();
        RecyclerView messageList = messages.findViewById(R.id.recyclerview);
        int last = waitFor(messageList::getAdapter).getItemCount() - 1;
        RecyclerView.ViewHolder message = holder(messageList);
        // The same recycling check for messages: the second-to-last row hides TvStatus, and the
        // last row bound into that holder must show its creator again.
        assertEquals(View.GONE, bind(messageList, message, last - 1).findViewById(R.id.TvStatus).getVisibility());
        View createdBy = bind(messageList, message, last).findViewById(R.id.TvStatus);
        assertEquals(View.VISIBLE, createdBy.getVisibility());
        assertEquals("Rajesh Kumar", text(message.itemView, R.id.TvStatus));
    }
}
