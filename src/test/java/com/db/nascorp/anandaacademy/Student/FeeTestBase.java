/*
 * Helpers shared by the fee screen tests: waiting for a screen's fee answer, reading the HTML a
 * WebView was handed, and reading fee data straight from the server's JSON.
 */
package com.db.nascorp.anandaacademy.Student;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.db.nascorp.anandaacademy.AppTestBase;
import com.db.nascorp.anandaacademy.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowWebView;

import schoolserver.SchoolServer;

/**
 * Reads what the fee screens show, and the school's fee data on the server.
 */
public abstract class FeeTestBase extends AppTestBase {

    /** Waits until the screen's fee answer has arrived ("As on" shown). */
    protected static <A extends Activity> A loaded(A screen) {
        // tvAson is filled only from the answer, so while it is empty the screen has not yet
        // loaded.
        waitFor(() -> !text(screen, R.id.tvAson).isEmpty());
        return screen;
    }

    /**
     * The page a web view shows from the HTML it was last given, once it has been given one. loadData reads its
     * HTML as a data: URL, in which a '#' begins the URL's fragment, so the page ends there.
     */
    protected static String page(WebView webView) {
        return waitFor(() -> {
            ShadowWebView web = shadowOf(webView);
            // loadDataWithBaseURL takes precedence, and its HTML is returned whole, since only the
            // data: URL path is cut at '#'.
            if (web.getLastLoadDataWithBaseURL() != null) return web.getLastLoadDataWithBaseURL().data;
            // Gives null until some HTML was loaded, so the wait ends only once there is a page;
            // split("#")[0] keeps the text before the first '#'.
            return web.getLastLoadData() == null ? null : String.valueOf(web.getLastLoadData().data).split("#")[0];
        });
    }

    /** The server stand-in's fee settings (the school's choices: gateway, receipts, period picker). */
    protected static JsonObject feeSettings() {
        return SchoolServer.data().getAsJsonObject("feeSettings");
    }

    protected static JsonArray serverList(String name) {
        // Gson returns null here when the server data has no member with that name.
        return SchoolServer.data().getAsJsonArray(name);
    }
}
