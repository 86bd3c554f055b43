/*
 * Drives a student's online assessment through the app's screens. It opens the listing from the
 * home screen, reads the instructions dialog, starts the test, and ticks single- and
 * multiple-choice answers. It then jumps back through the palette, submits, and reopens the test
 * to check that the answers were kept. The helpers turn the options list and the palette into
 * pipe-joined strings, so one assertEquals checks texts, ticks and statuses together. start is
 * called on the listing screen each time; the second call shows the state that the first
 * submission stored.
 */
package com.db.nascorp.anandaacademy.Student.StudentTest.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.db.nascorp.anandaacademy.AppTestBase;
import com.db.nascorp.anandaacademy.Homes;
import com.db.nascorp.anandaacademy.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TakingTestActivityTest extends AppTestBase {

    /** The item view at that position once the list has it, scrolled into view as a user does. */
    private static View visibleItem(RecyclerView list, int position) {
        // waitFor keeps asking until a view comes back. An attempt that finds no holder yet
        // scrolls toward a position the adapter has, so a later attempt finds it bound. A position
        // past the item count is never scrolled to and keeps yielding null.
        return waitFor(() -> {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            if (holder == null && list.getAdapter() != null && position < list.getAdapter().getItemCount()) {
                list.scrollToPosition(position);
            }
            return holder == null ? null : holder.itemView;
        });
    }

    /** The options of the question shown: their texts, "*" after a ticked one. */
    private static String options(TakingTestActivity test, int button) {
        RecyclerView list = test.findViewById(R.id.recyclerview);
        // Waits for the first item so the adapter exists before its item count is read in the
        // loop.
        visibleItem(list, 0);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            CompoundButton option = visibleItem(list, i).findViewById(button);
            // Each option ends in '|', so four options with the first ticked read like
            // "7/8*|4/12|1|5/8|". The button id picks radiobutton or checkbox, whichever the shown
            // question uses.
            out.append(option.getText()).append(option.isChecked() ? "*" : "").append('|');
        }
        return out.toString();
    }

    private static void tick(TakingTestActivity test, int position, int button) {
        // performClick goes through the option's own click listener, as a real tap would.
        visibleItem(test.findViewById(R.id.recyclerview), position).findViewById(button).performClick();
    }

    /** The palette's colours as status names: 1 seen, 2 answered, 3 not visited. */
    private static String palette(TakingTestActivity test) {
        RecyclerView list = test.findViewById(R.id.recycler_view);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // The background must be a ColorDrawable or the cast fails. Colours are compared
            // exactly, and any value other than the three maps to "?", so an unexpected status
            // colour shows as a mismatch in the string.
            int color = ((ColorDrawable) visibleItem(list, i).findViewById(R.id.RlBottomStatus).getBackground()).getColor();
            out.append(color == 0xff0c398c ? "seen" : color == 0xff1da23a ? "answered" : color == 0xffff2f00 ? "not visited" : "?").append('|');
        }
        return out.toString();
    }

    private static String question(TakingTestActivity test) {
        // Reads as "Question 1 of 3: What is 3/4 + 1/8?", joining the number label and the
        // question text.
        return text(test, R.id.tv_number) + ": " + text(test, R.id.tv_question);
    }

    /** Taps the test's card in the list; returns the test screen that opens. */
    private static TakingTestActivity start(TestListingActivity tests) {
        visibleItem(tests.findViewById(R.id.recyclerview), 0).findViewById(R.id.Card1).performClick();
        Intent next = nextStarted(tests, TakingTestActivity.class);
        // The intent's Name is checked before launching, so a tap on the wrong card fails here
        // rather than in a later assertion.
        assertEquals("Mathematics Unit Test 2", next.getStringExtra("Name"));
        return launch(TakingTestActivity.class, next);
    }

    @Test
    public void aStudentReadsTheInstructionsTakesATestAndTheAnswersAreKept() {
        TestListingActivity tests = Homes.open("stu1", "stu1pass", "Online Assessment", TestListingActivity.class);
        RecyclerView list = tests.findViewById(R.id.recyclerview);
        View card = visibleItem(list, 0);
        // This student has exactly one test listed, so position 0 is the card all later steps use.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Mathematics Unit Test 2|Mathematics|18-12-2026|10:00 AM|30 min", text(card, R.id.TvTitle) + "|"
                + text(card, R.id.TvSubject) + "|" + text(card, R.id.TvDate) + "|" + text(card, R.id.TvTime) + "|" + text(card, R.id.TvDuration));

        card.findViewById(R.id.imgData).performClick();
        // The latest dialog alone is not enough: only one holding a recyclerview is the
        // instructions dialog, so polling continues until that one has been shown.
        Dialog instructions = waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview) != null ? ShadowDialog.getLatestDialog() : null);
        RecyclerView steps = instructions.findViewById(R.id.recyclerview);
        assertEquals(4, steps.getAdapter().getItemCount());
        assertEquals("1. The test has 3 questions.", text(visibleItem(steps, 0), R.id.TvInstruction));
        // Closing the instructions leaves the listing in front, so start's tap lands on the card.
        instructions.findViewById(R.id.img_back).performClick();

        TakingTestActivity test = start(tests);
        assertEquals("Question 1 of 3: What is 3/4 + 1/8?", question(test));
        // 7/8 comes with an image, and shows its text too
        assertEquals("7/8|4/12|1|5/8|", options(test, R.id.radiobutton));
        // The first option carries an image and still shows its text, as the options string above
        // confirms.
        assertEquals(View.VISIBLE, visibleItem(test.findViewById(R.id.recyclerview), 0).findViewById(R.id.imgImage).getVisibility());
        tick(test, 0, R.id.radiobutton);
        assertEquals("7/8*|4/12|1|5/8|", options(test, R.id.radiobutton));

        // btn_right moves to the next question; the tick on question 1 must survive this, as the
        // palette jump checks later.
        test.findViewById(R.id.btn_right).performClick();
        assertEquals("Question 2 of 3: Which of these are prime numbers?", question(test));
        tick(test, 0, R.id.checkbox);
        tick(test, 2, R.id.checkbox);
        assertEquals("2*|9|13*|15|", options(test, R.id.checkbox));

        // An option's image opens large only when tapped, not while the options are shown.
        test.findViewById(R.id.btn_right).performClick();
        assertEquals("Shape A|Shape B|None of these|", options(test, R.id.checkbox));
        // The latest dialog has no img_Url here, showing that binding the options opened no image
        // preview by itself.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.img_Url));
        View shapeA = visibleItem(test.findViewById(R.id.recyclerview), 0).findViewById(R.id.imgImage);
        assertEquals(View.VISIBLE, shapeA.getVisibility());
        shapeA.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.img_Url) != null);
        ShadowDialog.getLatestDialog().dismiss();

        // Questions 1 and 2 got ticks and read answered; question 3 is on screen without a tick,
        // so it reads seen.
        assertEquals("answered|answered|seen|", palette(test));
        // Tapping palette card 0 jumps straight back to question 1, whose tick must still be
        // there.
        visibleItem(test.findViewById(R.id.recycler_view), 0).findViewById(R.id.Card1).performClick();
        assertEquals("Question 1 of 3: What is 3/4 + 1/8?", question(test));
        assertEquals("7/8*|4/12|1|5/8|", options(test, R.id.radiobutton));

        test.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "Your answers have been submitted".equals(ShadowToast.getTextOfLatestToast()));
        // Submitting finishes this activity; the kept answers are therefore checked on a fresh
        // launch below, not on this instance.
        assertTrue(test.isFinishing());

        TakingTestActivity again = start(tests);
        assertEquals("7/8*|4/12|1|5/8|", options(again, R.id.radiobutton));
        // On the new launch, question 3 has no stored tick and has not been opened in this
        // session, so it reads "not visited" where it read "seen" before submitting.
        assertEquals("answered|answered|not visited|", palette(again));
        again.findViewById(R.id.btn_right).performClick();
        // Question 2's two ticks come back too, so multiple-choice answers are kept along with
        // single-choice ones.
        assertEquals("2*|9|13*|15|", options(again, R.id.checkbox));
    }
}
