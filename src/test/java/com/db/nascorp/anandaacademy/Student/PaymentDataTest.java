/*
 * Starts PaymentData directly with an HTML page in the "STRING_I_NEED" extra and checks that the
 * web view holds exactly that markup, first after a normal setup and again after the activity is
 * recreated. page() from FeeTestBase reads back what the view was given.
 */
package com.db.nascorp.anandaacademy.Student;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.db.nascorp.anandaacademy.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class PaymentDataTest extends FeeTestBase {

    @Test
    public void thePageGivenShowsWholeAndStillShowsWhenTheScreenIsRecreated() {
        String html = "<html><body><h3 style=\"color:#2e7d32\">Payment Success</h3><p>2000 received.</p></body></html>";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentData.class).putExtra("STRING_I_NEED", html);
        ActivityController<PaymentData> screen = Robolectric.buildActivity(PaymentData.class, intent).setup();
        assertEquals(html, page(screen.get().findViewById(R.id.webView1)));
        // as after a rotation
        screen.recreate();
        // Recreation delivers the same intent to the new instance, so the page has to be read from
        // the extra again; the second check fails if it is only kept in the old view.
        assertEquals(html, page(screen.get().findViewById(R.id.webView1)));
    }
}
