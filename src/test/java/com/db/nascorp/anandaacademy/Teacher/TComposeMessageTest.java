/*
 * Tests the compose screen reached from the inbox's add image. A teacher picks class, section and
 * students from dialog lists and sends, a staff message needs a department and its members, and an
 * admin can reach any class. Empty recipients, subject or message are refused by toast with
 * nothing stored. A sent message is checked in the server's record, the sender's outbox and the
 * recipient's inbox.
 */
package com.db.nascorp.anandaacademy.Teacher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.db.nascorp.anandaacademy.Homes;
import com.db.nascorp.anandaacademy.R;
import com.db.nascorp.anandaacademy.Student.CommunicationActivity;
import com.db.nascorp.anandaacademy.Student.Tab_1_Activity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TComposeMessageTest extends StaffMessagesTestBase {

    /** The compose screen, from the "+" of the inbox that the home's tile opens. */
    private static TComposeMessage compose(String un, String pwd, String tile) {
        TeacherCommunication communication = Homes.open(un, pwd, tile, TeacherCommunication.class);
        ListView inbox = tabList(communication, InboxFragment.class, R.id.list_lieave);
        ((View) inbox.getParent()).findViewById(R.id.img_add).performClick();
        // The compose screen is launched from the intent that the add image started.
        return launch(TComposeMessage.class, nextStarted(communication));
    }

    /** The dialog list the field opens, once shown (after its answer when it asks the server). */
    private static ListView choices(View field) {
        // The shown-dialog count is taken before the click so an older dialog is never returned.
        int before = ShadowDialog.getShownDialogs().size();
        field.performClick();
        // The latest dialog is returned only once it is new, is showing and holds list_teachers.
        // This passes over any dialog shown while the server answers.
        Dialog dialog = waitFor(() -> ShadowDialog.getShownDialogs().size() > before && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.list_teachers) != null ? ShadowDialog.getLatestDialog() : null);
        return dialog.findViewById(R.id.list_teachers);
    }

    @Test
    public void theTeacherWritesToAChosenStudentAndItShowsInHerOutboxAndTheStudentsInbox() {
        TComposeMessage compose = compose("tch1", "tch1pass", "Communication");
        tapRow(choices(compose.findViewById(R.id.et_class)), R.id.tvName, "VI");
        // Picking class VI offers its two sections.
        assertEquals("VI-A|VI-B|", rows(choices(compose.findViewById(R.id.et_section)), R.id.tvName));
        // The section list was opened only to read it, so it is closed before being opened again
        // to pick.
        ShadowDialog.getLatestDialog().dismiss();
        tapRow(choices(compose.findViewById(R.id.et_section)), R.id.tvName, "VI-A");

        // the section's students, ticked in a list
        ListView students = choices(compose.findViewById(R.id.et_recipients));
        // The recipients dialog lists the chosen section's students with check boxes.
        assertEquals("Aarav Mehta|Diya Patel|", rows(students, R.id.tvName));
        ((CheckBox) row(students, 0).findViewById(R.id.cb_check)).setChecked(true);
        ShadowDialog.getLatestDialog().dismiss();
        // Closing the dialog fills the field with the ticked names, which may not happen
        // immediately, so it is waited for.
        waitFor(() -> text(compose, R.id.et_recipients).equals("Aarav Mehta"));

        type(compose.findViewById(R.id.et_subject), "Class assembly");
        type(compose.findViewById(R.id.et_message), "You will lead the class assembly on Monday.");
        compose.findViewById(R.id.btn_send).performClick();
        waitFor(() -> "Message sent successfully".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject sent = lastMessage();
        assertEquals("e1", sent.get("from").getAsString());
        // from and to hold account ids, and to is stored as a JSON array.
        assertEquals("[\"s1\"]", sent.get("to").toString());

        TeacherCommunication communication = launch(TeacherCommunication.class, nextStarted(compose));
        ListView outbox = tabList(communication, OutboxFragment.class, R.id.list_outbox);
        View first = row(outbox, 0);
        assertEquals("Class assembly", text(first, R.id.tvenroll));
        assertEquals("Aarav Mehta", text(first, R.id.tvName));
        // The light double tick shows a sent message not yet read by every recipient.
        assertEquals(R.drawable.ic_double_check_light,
                shadowOf(((android.widget.ImageView) first.findViewById(R.id.imgStatus)).getDrawable()).getCreatedFromResId());

        // stu1's inbox shows the same subject on its first row.
        CommunicationActivity his = Homes.open("stu1", "stu1pass", "Communication", CommunicationActivity.class);
        ListView inbox = tabList(his, Tab_1_Activity.class, R.id.list_outbox);
        assertEquals("Class assembly", text(row(inbox, 0), R.id.tvSubject));
    }

    @Test
    public void noRecipientNoSubjectOrNoMessageIsSaidAndNothingSentThenAllOfADepartmentGetIt() {
        TComposeMessage compose = compose("tch1", "tch1pass", "Communication");
        int before = messages().size();
        // With nothing chosen, the recipient check fails first.
        compose.findViewById(R.id.btn_send).performClick();
        assertEquals("Please select recipients", ShadowToast.getTextOfLatestToast());

        compose.findViewById(R.id.rb_staff).performClick();
        // Staff mode hides the section field.
        assertEquals(View.GONE, compose.findViewById(R.id.et_section).getVisibility());
        tapRow(choices(compose.findViewById(R.id.et_department)), R.id.tvName, "Science");
        compose.findViewById(R.id.btn_send).performClick();
        // A department alone does not count as a recipient.
        assertEquals("Please select recipients", ShadowToast.getTextOfLatestToast());

        // cb_all selects the whole department, which passes the recipient check.
        compose.findViewById(R.id.cb_all).performClick();
        compose.findViewById(R.id.btn_send).performClick();
        assertEquals("Please enter subject", ShadowToast.getTextOfLatestToast());
        type(compose.findViewById(R.id.et_subject), "Science exhibition");
        compose.findViewById(R.id.btn_send).performClick();
        assertEquals("Please enter message", ShadowToast.getTextOfLatestToast());
        // Validation checks recipients, then subject, then message, and none of the refused sends
        // stored a message.
        assertEquals(before, messages().size());

        type(compose.findViewById(R.id.et_message), "Please help set up the science exhibition.");
        compose.findViewById(R.id.btn_send).performClick();
        waitFor(() -> "Message sent successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Choosing all of the department sends to a single id here.
        assertEquals("[\"e2\"]", lastMessage().get("to").toString());
        assertEquals("Science exhibition", lastMessage().get("subject").getAsString());
    }

    @Test
    public void theAdminWritesToStudentsOfAnyClassAndSection() {
        TComposeMessage compose = compose("adm1", "adm1pass", "Communication (Self)");
        ListView classes = choices(compose.findViewById(R.id.et_class));
        // The admin's class list offers all three classes.
        assertEquals("VI|VII|VIII|", rows(classes, R.id.tvName));
        tapRow(classes, R.id.tvName, "VIII");
        tapRow(choices(compose.findViewById(R.id.et_section)), R.id.tvName, "VIII-A");
        assertEquals("Vivaan Joshi|Saanvi Iyer|", rows(choices(compose.findViewById(R.id.et_recipients)), R.id.tvName));
    }
}
