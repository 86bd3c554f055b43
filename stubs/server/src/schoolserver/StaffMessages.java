/*
 * Stand-in for the school's server, which can't be had here (see SchoolServer).
 *
 * This file: the staff's messages (inbox, sent, reading a conversation, replying, writing to students of a
 * section or to staff of a department), the school's mail for the management, communication groups and class
 * broadcasts as staff see and add to them (a file is first stored by TeacherWork.uplFileMul). It reads and
 * adds to the rows StudentMessages keeps ("messages", "broadcasts", "groups", "groupMessages"; their shapes:
 * "_aboutMessages" in seed.json), so a student's message shows in a teacher's inbox and a teacher's message,
 * reply, broadcast or group message shows for the student.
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
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class StaffMessages {
    static final int INBOX_PAGE = 3;
    static final int BROADCAST_PAGE = 3;
    private static final DateTimeFormatter SENT_ON = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    private StaffMessages() {
    }

    // ---------------------------------------------------------------------------------------------
    // People

    /** The calling employee's person key (e<eid>); a posted eid must be the caller's own. */
    private static String staff(Mob.Req r) {
        String type = Db.str(r.user, "type");
        if (!type.equals("teacher") && !type.equals("admin")) {
            throw new Mob.Fail("Only for staff");
        }
        if (!r.param("eid").isEmpty() && !r.param("eid").equals(Db.str(r.user, "eid"))) {
            throw new Mob.Fail("Not your employee id");
        }
        return "e" + Db.str(r.user, "eid");
    }

    private static boolean admin(Mob.Req r) {
        return Db.str(r.user, "type").equals("admin");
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

    /** "AM" for Aarav Mehta. */
    private static String initials(String name) {
        StringBuilder out = new StringBuilder();
        for (String word : name.trim().split("\\s+")) {
            if (!word.isEmpty() && out.length() < 2) {
                out.append(Character.toUpperCase(word.charAt(0)));
            }
        }
        return out.toString();
    }

    /** A student's class and section ("VI-A"); "" for an employee. */
    private static String sectionOf(String key) {
        return key.startsWith("s") ? Db.sectionLabel(Db.byId("sections", Db.str(personRow(key), "section"))) : "";
    }

    private static List<String> keys(JsonObject row, String field) {
        List<String> out = new ArrayList<>();
        if (row != null && row.has(field) && row.get(field).isJsonArray()) {
            for (JsonElement e : row.getAsJsonArray(field)) {
                out.add(e.getAsString());
            }
        }
        return out;
    }

    private static boolean contains(JsonObject row, String field, String value) {
        return keys(row, field).contains(value);
    }

    private static void addOnce(JsonObject row, String field, JsonElement value) {
        if (!row.has(field) || !row.get(field).isJsonArray()) {
            row.add(field, new JsonArray());
        }
        if (!contains(row, field, value.getAsString())) {
            row.getAsJsonArray(field).add(value);
        }
    }

    /** Ids posted as a list: "[1, 2]" (the app's ArrayList text), "1,2" or a JSON array. */
    private static List<String> ids(String posted) {
        List<String> out = new ArrayList<>();
        for (String piece : posted.replace("[", "").replace("]", "").replace("\"", "").split(",")) {
            if (!piece.trim().isEmpty()) {
                out.add(piece.trim());
            }
        }
        return out;
    }

    /** The ids of the sections the employee heads or teaches. */
    private static Set<String> sectionsOf(String eid) {
        Set<String> out = new LinkedHashSet<>();
        for (JsonElement e : Db.list("sections")) {
            JsonObject sec = e.getAsJsonObject();
            if (Db.str(sec, "classTeacher").equals(eid)) {
                out.add(Db.str(sec, "id"));
            }
        }
        out.addAll(keys(Db.byId("employees", eid), "teaches"));
        return out;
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

    /** The posted attachment (uplFileMul's answer or its first item, or a multipart file part), or null. */
    private static JsonElement attachment(Mob.Req r) {
        if (r.param("attachment").trim().isEmpty()) {
            return null;
        }
        try {
            JsonElement a = new JsonParser().parse(r.param("attachment"));
            return a.isJsonArray() && a.getAsJsonArray().size() > 0 ? a.getAsJsonArray().get(0) : a;
        } catch (RuntimeException e) {
            throw new Mob.Fail("Attachment not understood");
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Messages

    /** The latest message of each conversation among the rows, the latest conversation first. */
    private static List<JsonObject> latestPerThread(List<JsonObject> rows) {
        Map<String, JsonObject> latest = new LinkedHashMap<>();
        for (JsonObject m : rows) {
            latest.remove(Db.str(m, "thread"));
            latest.put(Db.str(m, "thread"), m);
        }
        List<JsonObject> out = new ArrayList<>(latest.values());
        Collections.reverse(out);
        return out;
    }

    /** The messages to the person (field "to") or from the person (field "from"), oldest first. */
    private static List<JsonObject> messagesWhere(String field, String person) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : Db.list("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (field.equals("to") ? contains(m, "to", person) : Db.str(m, "from").equals(person)) {
                out.add(m);
            }
        }
        return out;
    }

    private static String subjectOf(JsonObject m) {
        return Db.str(Db.byId("messages", Db.str(m, "thread")), "subject");
    }

    private static String names(JsonObject m) {
        List<String> out = new ArrayList<>();
        for (String to : keys(m, "to")) {
            out.add(name(to));
        }
        return String.join(", ", out);
    }

    private static boolean readByAll(JsonObject m) {
        return keys(m, "readBy").containsAll(keys(m, "to"));
    }

    /** The page's rows; cursor (the page served) and hn (a page follows) are put into "into". */
    private static List<JsonObject> pageOf(List<JsonObject> rows, int page, int size, JsonObject into) {
        into.addProperty("cursor", page);
        into.addProperty("hn", page * size < rows.size());
        return rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size));
    }

    /**
     * un, pwd, eid, cursor (1-based page). data: the conversations with a message to the employee, the
     * latest first, [{id (the conversation), initials, status ("1" read, "0" not), subject, receivedOn, image,
     * from, sectionFullName (a student sender's class-section)}]; top level: cursor, hn.
     */
    static JsonElement empInbox(Mob.Req r) {
        String me = staff(r);
        JsonArray data = new JsonArray();
        for (JsonObject m : pageOf(latestPerThread(messagesWhere("to", me)), page(r), INBOX_PAGE, r.top)) {
            String from = Db.str(m, "from");
            JsonObject row = new JsonObject();
            row.add("id", new JsonPrimitive(m.get("thread").getAsInt()));
            row.addProperty("initials", initials(name(from)));
            row.addProperty("status", contains(m, "readBy", me) ? "1" : "0");
            row.addProperty("subject", subjectOf(m));
            row.addProperty("receivedOn", Db.str(m, "sentOn"));
            row.addProperty("image", Db.str(personRow(from), "img"));
            row.addProperty("from", name(from));
            row.addProperty("sectionFullName", sectionOf(from));
            data.add(row);
        }
        return data;
    }

    /**
     * un, pwd, eid, cursor. data: the conversations the employee wrote in, by the employee's latest message
     * there, the latest first, [{to (its recipients' names), id (the conversation), initials (the first
     * recipient's), subject, sectionFullName, sentOn, readId (2 read by every recipient, 1 not yet)}];
     * top level: cursor, hn.
     */
    static JsonElement empSentMsg(Mob.Req r) {
        String me = staff(r);
        JsonArray data = new JsonArray();
        for (JsonObject m : pageOf(latestPerThread(messagesWhere("from", me)), page(r), INBOX_PAGE, r.top)) {
            List<String> to = keys(m, "to");
            JsonObject row = new JsonObject();
            row.addProperty("to", names(m));
            row.add("id", new JsonPrimitive(m.get("thread").getAsInt()));
            row.addProperty("initials", to.isEmpty() ? "" : initials(name(to.get(0))));
            row.addProperty("subject", subjectOf(m));
            row.addProperty("sectionFullName", to.isEmpty() ? "" : sectionOf(to.get(0)));
            row.addProperty("sentOn", Db.str(m, "sentOn"));
            row.addProperty("readId", readByAll(m) ? 2 : 1);
            data.add(row);
        }
        return data;
    }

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
     * un, pwd, eid, id (the conversation); uid and ut=admin from the school's mail (the management reads
     * every message of it). data: [{id, from ("Me" for the caller's own), new_subject, msg, sent_on,
     * attachments (when there are any), readId (own messages: 2 read by every recipient, 1 not yet)}],
     * oldest first. Marks the messages to the caller read.
     */
    static JsonElement empReadInboxMsg(Mob.Req r) {
        String me = staff(r);
        boolean schoolMail = r.param("ut").equals("admin");
        if (schoolMail && !admin(r)) {
            throw new Mob.Fail("Only for the school's management");
        }
        List<JsonObject> messages = schoolMail ? Db.where("messages", "thread", r.param("id")) : thread(r.param("id"), me);
        if (messages.isEmpty()) {
            throw new Mob.Fail("Message not found");
        }
        JsonArray data = new JsonArray();
        for (JsonObject m : messages) {
            boolean mine = Db.str(m, "from").equals(me);
            JsonObject row = new JsonObject();
            row.add("id", m.get("id").deepCopy());
            row.addProperty("from", mine ? "Me" : name(Db.str(m, "from")));
            row.addProperty("new_subject", Db.str(m, "subject"));
            row.addProperty("msg", Db.str(m, "msg"));
            row.addProperty("sent_on", Db.str(m, "sentOn"));
            if (m.has("attachments") && m.getAsJsonArray("attachments").size() > 0) {
                row.add("attachments", m.get("attachments").deepCopy());
            }
            if (mine) {
                row.addProperty("readId", readByAll(m) ? 2 : 1);
            }
            if (contains(m, "to", me)) {
                addOnce(m, "readBy", new JsonPrimitive(me));
            }
            data.add(row);
        }
        return data;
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
        JsonElement attachment = attachment(r);
        if (attachment != null) {
            attachments.add(attachment);
        }
        m.add("attachments", attachments);
        m.add("readBy", new JsonArray());
        Db.list("messages").add(m);
    }

    /**
     * un, pwd, message, uid, id (the conversation), attachment (optional file). The reply goes to whoever
     * last wrote to the employee in that conversation, else to the recipients of its first message.
     * data: "Message sent successfully".
     */
    static JsonElement empReplyCommMul(Mob.Req r) {
        String me = staff(r);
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

    /** The section, when the caller may write to its students (a teacher: one they head or teach). */
    private static JsonObject writableSection(Mob.Req r) {
        JsonObject sec = Db.byId("sections", r.param("scid"));
        if (sec == null || !Db.str(sec, "classId").equals(r.param("clid"))
                || !(admin(r) || sectionsOf(Db.str(r.user, "eid")).contains(r.param("scid")))) {
            throw new Mob.Fail("Choose a class and section");
        }
        return sec;
    }

    /**
     * un, pwd, subject, uid, eid, type ("student": clid, scid, all_stu "1" or students [sid, ...];
     * "employee": deptId, all_emp "1" or employees [eid, ...]), message, attachment (optional file).
     * A teacher writes to the sections the teacher heads or teaches, the management to any; staff of a
     * department never include the writer. Starts a conversation. data: "Message sent successfully".
     */
    static JsonElement empComposeCommMul(Mob.Req r) {
        String me = staff(r);
        JsonArray to = new JsonArray();
        if (r.param("type").equals("student")) {
            writableSection(r);
            List<String> chosen = ids(r.param("students"));
            for (JsonObject st : Db.where("students", "section", r.param("scid"))) {
                if (r.param("all_stu").equals("1") || chosen.remove(Db.str(st, "id"))) {
                    to.add("s" + Db.str(st, "id"));
                }
            }
            if (!chosen.isEmpty()) {
                throw new Mob.Fail("Choose students of that section");
            }
        } else if (r.param("type").equals("employee")) {
            if (Db.byId("departments", r.param("deptId")) == null) {
                throw new Mob.Fail("Choose a department");
            }
            List<String> chosen = ids(r.param("employees"));
            for (JsonObject emp : Db.where("employees", "department", r.param("deptId"))) {
                String key = "e" + Db.str(emp, "id");
                if (!key.equals(me) && (r.param("all_emp").equals("1") || chosen.remove(Db.str(emp, "id")))) {
                    to.add(key);
                }
            }
            if (!chosen.isEmpty()) {
                throw new Mob.Fail("Choose staff of that department");
            }
        }
        if (to.size() == 0) {
            throw new Mob.Fail("Choose the recipients");
        }
        if (r.param("subject").trim().isEmpty() || r.param("message").trim().isEmpty()) {
            throw new Mob.Fail("Subject and message are required");
        }
        add("", me, to, r.param("subject").trim(), r);
        return new JsonPrimitive("Message sent successfully");
    }

    /**
     * The students one may write to (not named by the app): un, pwd, eid, clid, scid (a section the teacher
     * heads or teaches; the management: any). data: [{sid, name}].
     */
    static JsonElement empCommStudents(Mob.Req r) {
        staff(r);
        JsonArray data = new JsonArray();
        for (JsonObject st : Db.where("students", "section", Db.str(writableSection(r), "id"))) {
            JsonObject row = new JsonObject();
            row.add("sid", st.get("id").deepCopy());
            row.addProperty("name", Db.str(st, "name"));
            data.add(row);
        }
        return data;
    }

    /**
     * The staff one may write to (not named by the app): un, pwd, eid. data: the departments with their staff
     * other than the caller, [{id, name, employees [{id, name}]}].
     */
    static JsonElement empCommDepartments(Mob.Req r) {
        String me = staff(r);
        JsonArray data = new JsonArray();
        for (JsonElement e : Db.list("departments")) {
            JsonObject dept = e.getAsJsonObject();
            JsonArray employees = new JsonArray();
            for (JsonObject emp : Db.where("employees", "department", Db.str(dept, "id"))) {
                if (!("e" + Db.str(emp, "id")).equals(me)) {
                    JsonObject row = new JsonObject();
                    row.add("id", emp.get("id").deepCopy());
                    row.addProperty("name", Db.str(emp, "name"));
                    employees.add(row);
                }
            }
            JsonObject row = new JsonObject();
            row.add("id", dept.get("id").deepCopy());
            row.addProperty("name", Db.str(dept, "name"));
            row.add("employees", employees);
            data.add(row);
        }
        return data;
    }

    /**
     * The school's mail, for the management: un, pwd, cursor. data: {mails: every conversation, the latest
     * first, [{id (the conversation), to, status ("1" its latest message read by every recipient, "0" not),
     * initials, subject, receivedOn, image, from}], cursor (the page served), hn (a page follows)}.
     */
    static JsonElement admCommAll(Mob.Req r) {
        staff(r);
        if (!admin(r)) {
            throw new Mob.Fail("Only for the school's management");
        }
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : Db.list("messages")) {
            all.add(e.getAsJsonObject());
        }
        JsonObject d = new JsonObject();
        JsonArray mails = new JsonArray();
        for (JsonObject m : pageOf(latestPerThread(all), page(r), INBOX_PAGE, d)) {
            String from = Db.str(m, "from");
            JsonObject row = new JsonObject();
            row.add("id", new JsonPrimitive(m.get("thread").getAsInt()));
            row.addProperty("to", names(m));
            row.addProperty("status", readByAll(m) ? "1" : "0");
            row.addProperty("initials", initials(name(from)));
            row.addProperty("subject", subjectOf(m));
            row.addProperty("receivedOn", Db.str(m, "sentOn"));
            row.addProperty("image", Db.str(personRow(from), "img"));
            row.addProperty("from", name(from));
            mails.add(row);
        }
        d.add("mails", mails);
        return d;
    }

    // ---------------------------------------------------------------------------------------------
    // Communication groups

    private static JsonArray groupRows(boolean all, String eid) {
        JsonArray data = new JsonArray();
        for (JsonElement e : Db.list("groups")) {
            JsonObject g = e.getAsJsonObject();
            if (all || contains(g, "employees", eid)) {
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

    /** un, pwd, eid. data: the groups the teacher is a member of, [{groupId, name, image, desc}]. */
    static JsonElement empCommGroups(Mob.Req r) {
        staff(r);
        return groupRows(false, Db.str(r.user, "eid"));
    }

    /** un, pwd, eid. data: every group of the school, [{groupId, name, image, desc}]. */
    static JsonElement admCommGroups(Mob.Req r) {
        staff(r);
        if (!admin(r)) {
            throw new Mob.Fail("Only for the school's management");
        }
        return groupRows(true, "");
    }

    /** The group, when the caller is one of its staff or the management; else Fail. */
    private static JsonObject staffGroup(Mob.Req r, String groupId) {
        staff(r);
        JsonObject g = Db.byId("groups", groupId);
        if (g == null || !(admin(r) || contains(g, "employees", Db.str(r.user, "eid")))) {
            throw new Mob.Fail("You are not a member of this group");
        }
        return g;
    }

    /**
     * un, pwd, groupId. data: the group's messages, the latest first, [{comId, date dd-MM-yyyy, title, desc,
     * sms, status ("Read by n of m" of its students), createdBy (name), attachment (when there is one)}].
     */
    static JsonElement empCommGroupMsg(Mob.Req r) {
        JsonObject g = staffGroup(r, r.param("groupId"));
        List<JsonObject> messages = Db.where("groupMessages", "groupId", Db.str(g, "id"));
        Collections.reverse(messages);
        JsonArray data = new JsonArray();
        for (JsonObject m : messages) {
            JsonObject row = new JsonObject();
            row.add("comId", m.get("id").deepCopy());
            row.addProperty("date", LocalDate.parse(Db.str(m, "date")).format(DMY));
            row.addProperty("title", Db.str(m, "title"));
            row.addProperty("desc", Db.str(m, "desc"));
            row.addProperty("sms", Db.str(m, "sms"));
            row.addProperty("status", "Read by " + keys(m, "readBy").size() + " of " + keys(g, "students").size());
            row.addProperty("createdBy", Db.str(Db.byId("employees", Db.str(m, "createdBy")), "name"));
            if (m.has("attachment")) {
                row.add("attachment", m.get("attachment").deepCopy());
            }
            data.add(row);
        }
        return data;
    }

    /**
     * Posting to a group (not named by the app): un, pwd, eid, uid, groupId, title, desc, attachment
     * (optional: what uplFileMul gave). Its students see it in their group. data: "Message sent successfully".
     */
    static JsonElement empAddCommGroupMsg(Mob.Req r) {
        JsonObject g = staffGroup(r, r.param("groupId"));
        if (r.param("title").trim().isEmpty() || r.param("desc").trim().isEmpty()) {
            throw new Mob.Fail("Title and message are required");
        }
        JsonObject m = new JsonObject();
        m.addProperty("id", nextId("groupMessages"));
        m.add("groupId", g.get("id").deepCopy());
        m.addProperty("date", LocalDate.now().toString());
        m.addProperty("title", r.param("title").trim());
        m.addProperty("desc", r.param("desc"));
        m.addProperty("sms", "");
        m.add("createdBy", r.user.get("eid").deepCopy());
        m.add("readBy", new JsonArray());
        JsonElement attachment = attachment(r);
        if (attachment != null) {
            m.add("attachment", attachment);
        }
        Db.list("groupMessages").add(m);
        return new JsonPrimitive("Message sent successfully");
    }

    // ---------------------------------------------------------------------------------------------
    // Class broadcasts

    /** data: {messages [{id, title, desc, date, status ("Read by n of m"), createdBy, attachment}], cursor, hn, hp}. */
    private static JsonObject broadcastPage(List<JsonObject> rows, int page) {
        JsonObject d = new JsonObject();
        JsonArray messages = new JsonArray();
        for (JsonObject b : pageOf(rows, page, BROADCAST_PAGE, d)) {
            int students = 0;
            for (String sec : keys(b, "sections")) {
                students += Db.where("students", "section", sec).size();
            }
            JsonObject m = new JsonObject();
            m.add("id", b.get("id").deepCopy());
            m.addProperty("title", Db.str(b, "title"));
            m.addProperty("desc", Db.str(b, "desc"));
            m.addProperty("date", LocalDate.parse(Db.str(b, "date")).format(DMY));
            m.addProperty("status", "Read by " + keys(b, "readBy").size() + " of " + students);
            m.addProperty("createdBy", Db.str(Db.byId("employees", Db.str(b, "createdBy")), "name"));
            if (b.has("attachment")) {
                m.add("attachment", b.get("attachment").deepCopy());
            }
            messages.add(m);
        }
        d.add("messages", messages);
        d.addProperty("hp", page > 1);
        return d;
    }

    /** un, pwd, eid, cursor. The broadcasts to the sections the teacher heads or teaches, the latest first. */
    static JsonElement empGetClsBrdMsg(Mob.Req r) {
        staff(r);
        Set<String> mine = sectionsOf(Db.str(r.user, "eid"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : Db.list("broadcasts")) {
            if (!Collections.disjoint(mine, keys(e.getAsJsonObject(), "sections"))) {
                rows.add(0, e.getAsJsonObject());
            }
        }
        return broadcastPage(rows, page(r));
    }

    /** un, pwd, cursor. Every broadcast of the school, the latest first. */
    static JsonElement admGetClsBrdMsg(Mob.Req r) {
        staff(r);
        if (!admin(r)) {
            throw new Mob.Fail("Only for the school's management");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : Db.list("broadcasts")) {
            rows.add(0, e.getAsJsonObject());
        }
        return broadcastPage(rows, page(r));
    }

    /**
     * A teacher's broadcast (not named by the app): un, pwd, eid, uid, sections ([id, ...], sections the
     * teacher heads or teaches), title, desc, attachment (optional: what uplFileMul gave). The students of
     * those sections see it in their class broadcasts. data: "Message sent successfully".
     */
    static JsonElement empAddClsBrdMsg(Mob.Req r) {
        staff(r);
        List<String> sections = ids(r.param("sections"));
        if (sections.isEmpty()) {
            throw new Mob.Fail("Choose the sections");
        }
        if (!sectionsOf(Db.str(r.user, "eid")).containsAll(sections)) {
            throw new Mob.Fail("Choose sections you teach");
        }
        if (r.param("title").trim().isEmpty() || r.param("desc").trim().isEmpty()) {
            throw new Mob.Fail("Title and message are required");
        }
        JsonObject b = new JsonObject();
        b.addProperty("id", nextId("broadcasts"));
        JsonArray ids = new JsonArray();
        for (String id : sections) {
            ids.add(Integer.parseInt(id));
        }
        b.add("sections", ids);
        b.addProperty("title", r.param("title").trim());
        b.addProperty("desc", r.param("desc"));
        b.addProperty("date", LocalDate.now().toString());
        b.add("createdBy", r.user.get("eid").deepCopy());
        b.add("readBy", new JsonArray());
        JsonElement attachment = attachment(r);
        if (attachment != null) {
            attachment.getAsJsonObject().addProperty("savefilename", Db.str(attachment.getAsJsonObject(), "key"));
            b.add("attachment", attachment);
        }
        Db.list("broadcasts").add(b);
        return new JsonPrimitive("Message sent successfully");
    }
}
