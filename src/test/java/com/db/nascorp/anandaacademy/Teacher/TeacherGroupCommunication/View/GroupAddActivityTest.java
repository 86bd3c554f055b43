/*
 * Drives group communication through its screens: log in, choose a group in the listing, open its
 * messages, then open the add screen. openGroup does the first steps and checks the listing's
 * titles before tapping, so each test starts from a known group list for that login. The first
 * test follows a post with a file from the send, through the reload of the group's messages, to a
 * student opening the post and its attachment. The second test checks that an admin sees every
 * group and that sending with both fields empty stores nothing.
 */
package com.db.nascorp.anandaacademy.Teacher.TeacherGroupCommunication.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.db.nascorp.anandaacademy.Homes;
import com.db.nascorp.anandaacademy.R;
import com.db.nascorp.anandaacademy.Student.GroupChat.View.StudentGroupActivity;
import com.db.nascorp.anandaacademy.Student.GroupChat.View.StudentGroupCommunicationActivity;
import com.db.nascorp.anandaacademy.Teacher.StaffMessagesTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class GroupAddActivityTest extends StaffMessagesTestBase {

    /** The group's messages screen, from the group with that name in the home's "Group Comm." list. */
    private static TeacherGroupMessageActivity openGroup(String un, String pwd, String groups, String name) {
        TeacherGroupListingActivity listing = Homes.open(un, pwd, "Group Comm.", TeacherGroupListingActivity.class);
        RecyclerView list = listing.findViewById(R.id.recyclerview);
        // The expected string is the titles joined by "|" with a trailing "|", so a missing, extra
        // or reordered group fails here before any tap.
        assertEquals(groups, items(list, R.id.TvTitle));
        // The row index comes from splitting that same string: for "Science Club|Mathematics
        // Olympiad|Eco Club|" and "Eco Club" it is 2. String.split drops the trailing empty piece,
        // so an unknown name gives -1 and the item lookup fails.
        item(list, Arrays.asList(groups.split("\\|")).indexOf(name)).findViewById(R.id.Card1).performClick();
        // The listing's tap only starts an intent; launching the messages screen from that intent
        // makes it read the group the listing chose.
        return launch(TeacherGroupMessageActivity.class, nextStarted(listing));
    }

    @Test
    public void theTeacherPostsToHerGroupWithAFileAndItsStudentsSeeIt() throws Exception {
        TeacherGroupMessageActivity messages = openGroup("tch1", "tch1pass", "Mathematics Olympiad|", "Mathematics Olympiad");
        RecyclerView list = messages.findViewById(R.id.recyclerview);
        // Only the oldest post is pinned with endsWith, so posts added at the top do not break
        // this check.
        assertTrue(items(list, R.id.TvTitle).endsWith("Practice paper|"));

        messages.findViewById(R.id.ImgAdd).performClick();
        GroupAddActivity add = launch(GroupAddActivity.class, nextStarted(messages));
        assertEquals("Mathematics Olympiad", text(add, R.id.TvName));
        type(add.findViewById(R.id.et_title), "Olympiad registration");
        type(add.findViewById(R.id.et_message), "Register for the olympiad by Friday.");
        attach(add, "olympiad-form.txt", "Name, class, section");
        add.findViewById(R.id.btn_send).performClick();
        // The toast is the only sign that the upload and post finished, so the next started intent
        // is read only after it appears.
        waitFor(() -> "Message sent successfully".equals(ShadowToast.getTextOfLatestToast()));

        Intent back = nextStarted(add);
        // The add screen hands back group id 2 as an extra; a result of 0, the default, would mean
        // the extra was never set.
        assertEquals(2, back.getIntExtra("GroupId", 0));
        TeacherGroupMessageActivity after = launch(TeacherGroupMessageActivity.class, back);
        View posted = item(after.findViewById(R.id.recyclerview), 0);
        assertEquals("Olympiad registration", text(posted, R.id.TvTitle));
        // A new post starts with no reads among the group's two members.
        assertEquals("Read by 0 of 2", text(posted, R.id.TvStatus));

        // Aarav is in the group: he sees it first, with its file
        StudentGroupActivity groups = Homes.open("stu1", "stu1pass", "Group Comm.", StudentGroupActivity.class);
        RecyclerView his = groups.findViewById(R.id.recyclerview);
        // The group row is found by title, in the same way as in openGroup, without pinning the
        // student's whole group list.
        item(his, Arrays.asList(items(his, R.id.TvTitle).split("\\|")).indexOf("Mathematics Olympiad")).findViewById(R.id.Card1).performClick();
        StudentGroupCommunicationActivity read = launch(StudentGroupCommunicationActivity.class, nextStarted(groups));
        View first = item(read.findViewById(R.id.recyclerview), 0);
        assertEquals("Olympiad registration", text(first, R.id.TvTitle));
        first.findViewById(R.id.Card1).performClick();
        // Other dialogs may already have been shown in this run, so only those with the attachment
        // view are kept, and reduce keeps the last of them.
        Dialog detail = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.findViewById(R.id.tv_Attachment2) != null).reduce((a, b) -> b).get();
        assertEquals("olympiad-form.txt", text(detail, R.id.tv_Attachment2));
        detail.findViewById(R.id.tv_Attachment2).performClick();
        // Tapping the file name opens a browser intent; fetching its target must give back exactly
        // the text attached above, so the file went through the server unchanged.
        assertEquals("Name, class, section", fetch(browser(read)));
    }

    @Test
    public void theAdminSeesEveryGroupAndAnEmptyPostIsRefused() {
        TeacherGroupMessageActivity messages = openGroup("adm1", "adm1pass", "Science Club|Mathematics Olympiad|Eco Club|", "Eco Club");
        assertTrue(items(messages.findViewById(R.id.recyclerview), R.id.TvTitle).endsWith("Tree planting|"));
        messages.findViewById(R.id.ImgAdd).performClick();
        GroupAddActivity add = launch(GroupAddActivity.class, nextStarted(messages));
        // The message count is taken before sending so that the check after the toast shows the
        // refused send wrote nothing.
        int before = groupMessages();
        // Neither field was typed, so both title and message are empty when send is tapped.
        add.findViewById(R.id.btn_send).performClick();
        waitFor(() -> "Title and message are required".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, groupMessages());
    }
}
