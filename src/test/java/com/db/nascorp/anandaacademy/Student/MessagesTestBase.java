/*
 * Shared helpers for the message tests. attach writes a real file in the screen's cache directory
 * and returns its file URI as the document picker's result. tapLinkInThread taps a link in one
 * conversation row. The remaining helpers read the server's "messages" array, which the staff side
 * reads too.
 */
package com.db.nascorp.anandaacademy.Student;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.db.nascorp.anandaacademy.AppTestBase;
import com.db.nascorp.anandaacademy.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import schoolserver.SchoolServer;

/** The messages the server keeps, and a file picked for a message as a user picks it. */
public abstract class MessagesTestBase extends AppTestBase {

    /** Picks a file with that name and text through the screen's attach icon, as a user picks a document. */
    protected static void attach(Activity screen, String name, String content) throws Exception {
        // The file is placed in the screen's own cache directory, so the screen can open the file
        // URI it is handed.
        File file = new File(screen.getCacheDir(), name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        screen.findViewById(R.id.img_attach).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The result is delivered against the same intent the attach tap started, which is how the
        // screen matches it to its request.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals(name, text(screen, R.id.tv_attachment));
    }

    /** Taps the link in the view with that id of the conversation's row at that place (see tapLink). */
    protected static String tapLinkInThread(Activity conversation, int row, int id) {
        // Rows come from list_inbox, the conversation's message list.
        return tapLink(conversation, row(list(conversation, R.id.list_inbox), row).findViewById(id));
    }

    /** The server's messages (the staff side reads the same rows). */
    protected static JsonArray messages() {
        return SchoolServer.data().getAsJsonArray("messages");
    }

    protected static JsonObject message(int id) {
        return serverRow("messages", id);
    }

    protected static JsonObject lastMessage() {
        JsonArray all = messages();
        // Returns the most recently added message; an empty array makes get(-1) throw.
        return all.get(all.size() - 1).getAsJsonObject();
    }

    /** How many conversations have a message to that person (s<sid> / e<eid>). */
    protected static int conversationsOf(String person) {
        // A set, so a thread holding several messages to the person counts once.
        Set<String> threads = new HashSet<>();
        for (JsonElement e : messages()) {
            JsonObject m = e.getAsJsonObject();
            // The id is matched with its quotes inside the JSON text of "to", so "s1" does not
            // also match "s12".
            if (m.getAsJsonArray("to").toString().contains("\"" + person + "\"")) {
                threads.add(m.get("thread").getAsString());
            }
        }
        return threads.size();
    }
}
