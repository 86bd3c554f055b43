/*
 * Stand-in for the school's server, which can't be had here (see SchoolServer).
 *
 * This file: a student's messages (inbox, reading a conversation, replying, sent, writing to a teacher),
 * the class broadcasts a student reads and the communication groups a student belongs to. Seed keys:
 * "messages", "broadcasts", "groups", "groupMessages" (their shapes: "_aboutMessages" in seed.json). The
 * staff side reads and adds to the same rows, so a student's message shows in the teacher's inbox and a
 * teacher's reply in the student's.
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StudentMessages {
    static final int INBOX_PAGE = 3;
    static final int BROADCAST_PAGE = 3;
    private static final DateTimeFormatter SENT_ON = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    private StudentMessages() {
    }

    // ---------------------------------------------------------------------------------------------
    // People

    /** The calling student's row; a posted sid must be the caller's own. */
    private static JsonObject student(Mob.Req r) {
        if (!Db.str(r.user, "type").equals("student")) {
            throw new Mob.Fail("Only for students");
        }
        if (r.params.containsKey("sid") && !r.param("sid").equals(Db.str(r.user, "sid"))) {
            throw new Mob.Fail("Not your student id");
        }
        return Db.byId("students", Db.str(r.user, "sid"));
    }

    /** The student's or employee's row for a person key (s<sid> / e<eid>), or null. */
    private static JsonObject personRow(String key) {
        if (key.length() < 2) {
            return null;
        }
        return Db.byId(key.startsWith("s") ? "students" : "employees", key.substring(1));
    }

    private static String name(String key) {
        return Db.str(personRow(key), "name");
    }

    private static List<String> keys(JsonObject row, String field) {
        List<String> out = new ArrayList<>();
        if (row.has(field) && row.get(field).isJsonArray()) {
            for (JsonElement e : row.getAsJsonArray(field)) {
                out.add(e.getAsString());
            }
        }
        return out;
    }

    private static boolean contains(JsonObject row, String field, String value) {
        return keys(row, field).contains(value);
    }

    /** Adds value to the row's list field once. */
    private static void addOnce(JsonObject row, String field, JsonElement value) {
        if (!row.has(field) || !row.get(field).isJsonArray()) {
            row.add(field, new JsonArray());
        }
        if (!contains(row, field, value.getAsString())) {
            row.getAsJsonArray(field).add(value);
        }
    }

    private static int nextId(String list) {
        int max = 0;
        for (JsonElement e : Db.list(list)) {
            max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        }
        return max + 1;
    }

    private static int page(Mob.Req r) {
        try {
            return Math.max(1, Integer.parseInt(r.param("cursor").trim()));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static String dmy(String isoDate) {
        return LocalDate.parse(isoDate).format(DMY);
    }

    // ---------------------------------------------------------------------------------------------
    // Messages

    /** The messages of a conversation that the person sent or received, oldest first. */
    private static List<JsonObject> thread(String threadId, String me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : Db.where("messages", "thread", threadId)) {
            if (Db.str(m, "from").equals(me) || contains(m, "to", me)) {
                out.add(m);
            }
        }
        return out;
    }

    /**
     * un, pwd, sid, pid, cursor (1-based page). data: the conversations with a message to the student, the
     * latest first, [{id (the conversation), status ("1" read, "0" not), receivedOn, from, subject}]; top
     * level: cursor (the page served), hn (a page follows).
     */
    static JsonElement stuInbox(Mob.Req r) {
        String me = "s" + Db.str(student(r), "id");
        Map<String, JsonObject> latest = new LinkedHashMap<>();
        for (JsonElement e : Db.list("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (contains(m, "to", me)) {
                latest.remove(Db.str(m, "thread"));
                latest.put(Db.str(m, "thread"), m);
            }
        }
        List<JsonObject> rows = new ArrayList<>(latest.values());
        Collections.reverse(rows);
        int page = page(r);
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * INBOX_PAGE; i < Math.min(rows.size(), page * INBOX_PAGE); i++) {
            JsonObject m = rows.get(i);
            JsonObject row = new JsonObject();
            row.add("id", m.get("thread").deepCopy());
            row.addProperty("status", contains(m, "readBy", me) ? "1" : "0");
            row.addProperty("receivedOn", Db.str(m, "sentOn"));
            row.addProperty("from", name(Db.str(m, "from")));
            row.addProperty("subject", Db.str(Db.byId("messages", Db.str(m, "thread")), "subject"));
            data.add(row);
        }
        r.top.addProperty("cursor", page);
        r.top.addProperty("hn", page * INBOX_PAGE < rows.size());
        return data;
    }

    /**
     * Reading a conversation (named like the staff's empReadInboxMsg): un, pwd, uid, sid, id (the
     * conversation). data: its messages the student sent or received, oldest first, [{id, from ("Me" for
     * the student's own), new_subject, msg, sent_on, attachments (when there are any), readId (own
     * messages: 2 read by every recipient, 1 not yet)}]. Marks the messages to the student read.
     */
    static JsonElement stuReadInboxMsg(Mob.Req r) {
        String me = "s" + Db.str(student(r), "id");
        List<JsonObject> messages = thread(r.param("id"), me);
        if (messages.isEmpty()) {
            throw new Mob.Fail("Message not found");
        }
        JsonArray data = new JsonArray();
        for (JsonObject m : messages) {
            JsonObject row = new JsonObject();
            row.add("id", m.get("id").deepCopy());
            boolean mine = Db.str(m, "from").equals(me);
            row.addProperty("from", mine ? "Me" : name(Db.str(m, "from")));
            row.addProperty("new_subject", Db.str(m, "subject"));
            row.addProperty("msg", Db.str(m, "msg"));
            row.addProperty("sent_on", Db.str(m, "sentOn"));
            if (m.has("attachments") && m.getAsJsonArray("attachments").size() > 0) {
                row.add("attachments", m.get("attachments").deepCopy());
            }
            if (mine) {
                row.addProperty("readId", keys(m, "readBy").containsAll(keys(m, "to")) ? 2 : 1);
            } else {
                addOnce(m, "readBy", new JsonPrimitive(me));
            }
            data.add(row);
        }
        return data;
    }

    /**
     * un, pwd, message, uid, id (the conversation), attachment (optional file). The reply goes to whoever
     * last wrote to the student in that conversation. data: "Message sent successfully".
     */
    static JsonElement stuReplyCommMul(Mob.Req r) {
        String me = "s" + Db.str(student(r), "id");
        List<JsonObject> messages = thread(r.param("id"), me);
        if (messages.isEmpty()) {
            throw new Mob.Fail("Message not found");
        }
        if (r.param("message").trim().isEmpty()) {
            throw new Mob.Fail("Message is empty");
        }
        String to = "";
        for (JsonObject m : messages) {
            if (contains(m, "to", me)) {
                to = Db.str(m, "from");
            }
        }
        JsonArray recipients = new JsonArray();
        if (to.isEmpty()) {
            recipients = messages.get(0).getAsJsonArray("to").deepCopy();
        } else {
            recipients.add(to);
        }
        add(r.param("id"), me, recipients, Db.str(Db.byId("messages", r.param("id")), "subject"), r);
        return new JsonPrimitive("Message sent successfully");
    }

    /**
     * un, pwd, subject, message, sid, uid, eid (one of the student's teachers, the login's comTeachers),
     * attachment (optional file). Starts a conversation with that teacher. data: "Message sent successfully".
     */
    static JsonElement stuComposeCommMul(Mob.Req r) {
        JsonObject st = student(r);
        if (!teachers(Db.byId("sections", Db.str(st, "section"))).contains(r.param("eid"))) {
            throw new Mob.Fail("Choose a teacher");
        }
        if (r.param("subject").trim().isEmpty() || r.param("message").trim().isEmpty()) {
            throw new Mob.Fail("Subject and message are required");
        }
        JsonArray to = new JsonArray();
        to.add("e" + r.param("eid"));
        add("", "s" + Db.str(st, "id"), to, r.param("subject").trim(), r);
        return new JsonPrimitive("Message sent successfully");
    }

    /** The ids of the section's teachers (the login's comTeachers): those who teach it and its class teacher. */
    private static List<String> teachers(JsonObject section) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : Db.list("employees")) {
            JsonObject emp = e.getAsJsonObject();
            if (contains(emp, "teaches", Db.str(section, "id")) || Db.str(emp, "id").equals(Db.str(section, "classTeacher"))) {
                ids.add(Db.str(emp, "id"));
            }
        }
        return ids;
    }

    /** Appends a message (a new conversation when thread is ""), with the posted message and attachment. */
    private static void add(String thread, String from, JsonArray to, String subject, Mob.Req r) {
        int id = nextId("messages");
        JsonObject m = new JsonObject();
        m.addProperty("id", id);
        m.addProperty("thread", thread.isEmpty() ? id : Integer.parseInt(thread));
        m.addProperty("from", from);
        m.add("to", to);
        m.addProperty("subject", subject);
        m.addProperty("msg", r.param("message"));
        m.addProperty("sentOn", LocalDateTime.now().format(SENT_ON));
        JsonArray attachments = new JsonArray();
        if (!r.param("attachment").isEmpty()) {
            attachments.add(new JsonParser().parse(r.param("attachment")));
        }
        m.add("attachments", attachments);
        m.add("readBy", new JsonArray());
        Db.list("messages").add(m);
    }

    /**
     * un, pwd, sid, pid. data: the messages the student sent, the latest first,
     * [{to (the recipients' names), id, subject, image (the first recipient's photo), sentOn}].
     */
    static JsonElement stuSentMsg(Mob.Req r) {
        String me = "s" + Db.str(student(r), "id");
        List<JsonObject> sent = Db.where("messages", "from", me);
        Collections.reverse(sent);
        JsonArray data = new JsonArray();
        for (JsonObject m : sent) {
            List<String> names = new ArrayList<>();
            for (String to : keys(m, "to")) {
                names.add(name(to));
            }
            JsonObject row = new JsonObject();
            row.addProperty("to", String.join(", ", names));
            row.add("id", m.get("id").deepCopy());
            row.addProperty("subject", Db.str(m, "subject"));
            row.addProperty("image", names.isEmpty() ? "" : Db.str(personRow(keys(m, "to").get(0)), "img"));
            row.addProperty("sentOn", Db.str(m, "sentOn"));
            data.add(row);
        }
        return data;
    }

    // ---------------------------------------------------------------------------------------------
    // Class broadcasts

    /**
     * un, pwd, sid, cursor (1-based page). data: {messages: the broadcasts to the student's section, the
     * latest first, [{id, title, desc, date dd-MM-yyyy, createdBy (name), attachment (when there is one)}],
     * cursor (the page served), hn (a page follows), hp (a page precedes)}.
     */
    static JsonElement stuClsBrdMessages(Mob.Req r) {
        JsonObject st = student(r);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : Db.list("broadcasts")) {
            if (contains(e.getAsJsonObject(), "sections", Db.str(st, "section"))) {
                rows.add(0, e.getAsJsonObject());
            }
        }
        int page = page(r);
        JsonArray messages = new JsonArray();
        for (int i = (page - 1) * BROADCAST_PAGE; i < Math.min(rows.size(), page * BROADCAST_PAGE); i++) {
            JsonObject b = rows.get(i);
            JsonObject m = new JsonObject();
            m.add("id", b.get("id").deepCopy());
            m.addProperty("title", Db.str(b, "title"));
            m.addProperty("desc", Db.str(b, "desc"));
            m.addProperty("date", dmy(Db.str(b, "date")));
            m.addProperty("createdBy", Db.str(Db.byId("employees", Db.str(b, "createdBy")), "name"));
            if (b.has("attachment")) {
                m.add("attachment", b.get("attachment").deepCopy());
            }
            messages.add(m);
        }
        JsonObject d = new JsonObject();
        d.add("messages", messages);
        d.addProperty("cursor", page);
        d.addProperty("hn", page * BROADCAST_PAGE < rows.size());
        d.addProperty("hp", page > 1);
        return d;
    }

    /** un, pwd, sid, brdId: the student has read that broadcast of the section. data: "OK". */
    static JsonElement stuUpdClsBrdRead(Mob.Req r) {
        JsonObject st = student(r);
        JsonObject b = Db.byId("broadcasts", r.param("brdId"));
        if (b == null || !contains(b, "sections", Db.str(st, "section"))) {
            throw new Mob.Fail("Broadcast not found");
        }
        addOnce(b, "readBy", st.get("id").deepCopy());
        return new JsonPrimitive("OK");
    }

    // ---------------------------------------------------------------------------------------------
    // Communication groups

    /** un, pwd, sid, pid. data: the groups the student is a member of, [{groupId, name, image, desc}]. */
    static JsonElement stuCommGroups(Mob.Req r) {
        JsonObject st = student(r);
        JsonArray data = new JsonArray();
        for (JsonElement e : Db.list("groups")) {
            JsonObject g = e.getAsJsonObject();
            if (contains(g, "students", Db.str(st, "id"))) {
                JsonObject row = new JsonObject();
                row.add("groupId", g.get("id").deepCopy());
                row.addProperty("name", Db.str(g, "name"));
                row.addProperty("image", Db.str(g, "image"));
                row.addProperty("desc", Db.str(g, "desc"));
                data.add(row);
            }
        }
        return data;
    }

    /** The group the student is a member of, or Fail. */
    private static JsonObject memberGroup(JsonObject st, String groupId) {
        JsonObject g = Db.byId("groups", groupId);
        if (g == null || !contains(g, "students", Db.str(st, "id"))) {
            throw new Mob.Fail("You are not a member of this group");
        }
        return g;
    }

    /**
     * un, pwd, sid, pid, groupId. data: the group's messages, the latest first, [{comId, date dd-MM-yyyy,
     * title, desc, sms, createdBy (name; "" when sent by the school), attachment (when there is one)}].
     */
    static JsonElement stuCommGroupMsg(Mob.Req r) {
        JsonObject g = memberGroup(student(r), r.param("groupId"));
        List<JsonObject> messages = Db.where("groupMessages", "groupId", Db.str(g, "id"));
        Collections.reverse(messages);
        JsonArray data = new JsonArray();
        for (JsonObject m : messages) {
            JsonObject row = new JsonObject();
            row.add("comId", m.get("id").deepCopy());
            row.addProperty("date", dmy(Db.str(m, "date")));
            row.addProperty("title", Db.str(m, "title"));
            row.addProperty("desc", Db.str(m, "desc"));
            row.addProperty("sms", Db.str(m, "sms"));
            row.addProperty("createdBy", Db.str(Db.byId("employees", Db.str(m, "createdBy")), "name"));
            if (m.has("attachment")) {
                row.add("attachment", m.get("attachment").deepCopy());
            }
            data.add(row);
        }
        return data;
    }

    /** un, pwd, sid, pid, comId: the student has read that message of one of the student's groups. data: "OK". */
    static JsonElement stuUpdGroupCommRead(Mob.Req r) {
        JsonObject st = student(r);
        JsonObject m = Db.byId("groupMessages", r.param("comId"));
        if (m == null) {
            throw new Mob.Fail("Message not found");
        }
        memberGroup(st, Db.str(m, "groupId"));
        addOnce(m, "readBy", st.get("id").deepCopy());
        return new JsonPrimitive("OK");
    }
}
