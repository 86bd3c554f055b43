/*
 * Stand-in for the school's server, which can't be had here (see SchoolServer).
 *
 * This file: what the school tells everyone. Circulars (a student's, the staff's, the admin's list; a student
 * marks one read), announcements (each kind of user's list, a student marks one read, the admin posts one
 * that then shows for everyone), a student's downloads, the image gallery (students; staff, with the
 * staff-only albums), the school calendar for the staff, and the bus-tracking page. Seed keys (shapes:
 * "_aboutNotices"): "circulars", "announcements", "downloads", "galleryAlbums", "tracking"; the calendar is
 * StudentRecords' "calendarEvents".
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

final class Notices {
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final DateTimeFormatter DOWNLOAD_DATE = DateTimeFormatter.ofPattern("dd-MMM,yyyy", Locale.US);

    private Notices() {
    }

    // ---------------------------------------------------------------------------------------------
    // Who is calling

    /** The calling student's row; a posted sid or pid must be the caller's own. */
    private static JsonObject student(Mob.Req r) {
        if (!Db.str(r.user, "type").equals("student")) {
            throw new Mob.Fail("Only for students");
        }
        JsonObject st = Db.byId("students", Db.str(r.user, "sid"));
        if (r.params.containsKey("sid") && !r.param("sid").equals(Db.str(st, "id"))) {
            throw new Mob.Fail("Not your student id");
        }
        if (r.params.containsKey("pid") && !r.param("pid").equals(Db.str(st, "pid"))) {
            throw new Mob.Fail("Not your parent id");
        }
        return st;
    }

    /** A teacher or the admin; a posted eid must be the caller's own. */
    private static void staff(Mob.Req r) {
        String type = Db.str(r.user, "type");
        if (!type.equals("teacher") && !type.equals("admin")) {
            throw new Mob.Fail("Only for staff");
        }
        if (r.params.containsKey("eid") && !r.param("eid").equals(Db.str(r.user, "eid"))) {
            throw new Mob.Fail("Not your employee id");
        }
    }

    private static void only(Mob.Req r, String type) {
        if (!Db.str(r.user, "type").equals(type)) {
            throw new Mob.Fail("Only for the " + type);
        }
    }

    /** The row of that list with the posted id, or a Fail. */
    private static JsonObject row(String list, String id, String what) {
        JsonObject o = Db.byId(list, id);
        if (o == null) {
            throw new Mob.Fail("No such " + what);
        }
        return o;
    }

    private static boolean readBy(JsonObject o, String sid) {
        return o.has("readBy") && o.getAsJsonArray("readBy").contains(new JsonPrimitive(Integer.parseInt(sid)));
    }

    private static void markRead(JsonObject o, String sid) {
        if (!o.has("readBy")) {
            o.add("readBy", new JsonArray());
        }
        if (!readBy(o, sid)) {
            o.getAsJsonArray("readBy").add(Integer.parseInt(sid));
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Circulars

    /**
     * The circulars for that audience ("students", "staff"; null: all), newest first: [{id, date yyyy-MM-dd,
     * title, description and attachment {key, filename} (when any), status "Read"/"Unread" (for a student)}].
     */
    private static JsonArray circulars(String audience, String sid) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : Db.list("circulars")) {
            JsonObject c = e.getAsJsonObject();
            String f = Db.str(c, "for");
            if (audience == null || f.equals("all") || f.equals(audience)) {
                rows.add(c);
            }
        }
        rows.sort(Comparator.comparing((JsonObject c) -> Db.str(c, "date")).thenComparing(c -> c.get("id").getAsInt()).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject c : rows) {
            JsonObject o = new JsonObject();
            o.add("id", c.get("id").deepCopy());
            o.addProperty("date", Db.str(c, "date"));
            o.addProperty("title", Db.str(c, "title"));
            if (!Db.str(c, "description").isEmpty()) {
                o.addProperty("description", Db.str(c, "description"));
            }
            if (c.has("attachment")) {
                o.add("attachment", c.get("attachment").deepCopy());
            }
            if (sid != null) {
                o.addProperty("status", readBy(c, sid) ? "Read" : "Unread");
            }
            out.add(o);
        }
        return out;
    }

    /** stuCirculars (un, pwd, sid, pid): the circulars for students, each Read/Unread for the student. */
    static JsonElement stuCirculars(Mob.Req r) {
        return circulars("students", Db.str(student(r), "id"));
    }

    /** admCirculars (un, pwd): every circular. */
    static JsonElement admCirculars(Mob.Req r) {
        only(r, "admin");
        return circulars(null, null);
    }

    /** empCirculars (un, pwd): the circulars for the staff. */
    static JsonElement empCirculars(Mob.Req r) {
        staff(r);
        return circulars("staff", null);
    }

    /** stuUpdCircularRead (un, pwd, sid, circularId): the student has read it. data: "OK". */
    static JsonElement stuUpdCircularRead(Mob.Req r) {
        String sid = Db.str(student(r), "id");
        JsonObject c = row("circulars", r.param("circularId"), "circular");
        if (Db.str(c, "for").equals("staff")) {
            throw new Mob.Fail("No such circular");
        }
        markRead(c, sid);
        return new JsonPrimitive("OK");
    }

    // ---------------------------------------------------------------------------------------------
    // Announcements

    /** Every announcement, newest first: [{id, title, desc, date dd-MM-yyyy, status ("Read"/"Unread" for a student, else "")}]. */
    private static JsonArray announcements(String sid) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : Db.list("announcements")) {
            rows.add(e.getAsJsonObject());
        }
        rows.sort(Comparator.comparing((JsonObject a) -> LocalDate.parse(Db.str(a, "date"), DMY)).thenComparing(a -> a.get("id").getAsInt()).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject a : rows) {
            JsonObject o = new JsonObject();
            o.add("id", a.get("id").deepCopy());
            for (String k : new String[]{"title", "desc", "date"}) {
                o.addProperty(k, Db.str(a, k));
            }
            o.addProperty("status", sid == null ? "" : readBy(a, sid) ? "Read" : "Unread");
            out.add(o);
        }
        return out;
    }

    /** stuAnnouncements (un, pwd, sid). */
    static JsonElement stuAnnouncements(Mob.Req r) {
        return announcements(Db.str(student(r), "id"));
    }

    /** tchAnnouncements (un, pwd, eid). */
    static JsonElement tchAnnouncements(Mob.Req r) {
        only(r, "teacher");
        staff(r);
        return announcements(null);
    }

    /** admAnnouncements (un, pwd). */
    static JsonElement admAnnouncements(Mob.Req r) {
        only(r, "admin");
        return announcements(null);
    }

    /** stuUpdAncRead (un, pwd, sid, ancId): the student has read it. data: "OK". */
    static JsonElement stuUpdAncRead(Mob.Req r) {
        String sid = Db.str(student(r), "id");
        markRead(row("announcements", r.param("ancId"), "announcement"), sid);
        return new JsonPrimitive("OK");
    }

    /**
     * admAddAnnouncement (un, pwd, title, desc, uid, eid, dt dd-MM-yyyy): the admin posts an announcement for
     * everyone. data: its id.
     */
    static JsonElement admAddAnnouncement(Mob.Req r) {
        only(r, "admin");
        staff(r);
        if (!r.param("uid").equals(Db.str(r.user, "uid"))) {
            throw new Mob.Fail("Not your user id");
        }
        String title = r.param("title").trim();
        String desc = r.param("desc").trim();
        if (title.isEmpty()) {
            throw new Mob.Fail("Enter the title");
        }
        if (desc.isEmpty()) {
            throw new Mob.Fail("Enter the message");
        }
        try {
            LocalDate.parse(r.param("dt"), DMY);
        } catch (DateTimeParseException e) {
            throw new Mob.Fail("Bad date: " + r.param("dt"));
        }
        int id = 0;
        for (JsonElement e : Db.list("announcements")) {
            id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
        }
        JsonObject a = new JsonObject();
        a.addProperty("id", id + 1);
        a.addProperty("date", r.param("dt"));
        a.addProperty("title", title);
        a.addProperty("desc", desc);
        a.addProperty("by", Integer.parseInt(Db.str(r.user, "eid")));
        a.add("readBy", new JsonArray());
        Db.list("announcements").add(a);
        return new JsonPrimitive(id + 1);
    }

    // ---------------------------------------------------------------------------------------------
    // Downloads

    /**
     * stuDownloads (un, pwd, sid): the downloads of the student's section (and those for every section), newest
     * first: [{id, title, description, date dd-MMM,yyyy, attachment {key, filename}}].
     */
    static JsonElement stuDownloads(Mob.Req r) {
        JsonPrimitive section = new JsonPrimitive(Integer.parseInt(Db.str(student(r), "section")));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : Db.list("downloads")) {
            JsonObject d = e.getAsJsonObject();
            if (!d.has("sections") || d.getAsJsonArray("sections").contains(section)) {
                rows.add(d);
            }
        }
        rows.sort(Comparator.comparing((JsonObject d) -> LocalDate.parse(Db.str(d, "date"), DOWNLOAD_DATE)).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject d : rows) {
            JsonObject o = new JsonObject();
            o.add("id", d.get("id").deepCopy());
            for (String k : new String[]{"title", "description", "date"}) {
                o.addProperty(k, Db.str(d, k));
            }
            o.add("attachment", d.get("attachment").deepCopy());
            out.add(o);
        }
        return out;
    }

    // ---------------------------------------------------------------------------------------------
    // Gallery

    /** {albums: [{id, name, date, images [{name, url}]}]}, newest first; the staff-only albums only for the staff. */
    private static JsonObject gallery(boolean staff) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : Db.list("galleryAlbums")) {
            JsonObject a = e.getAsJsonObject();
            if (staff || !(a.has("staffOnly") && a.get("staffOnly").getAsBoolean())) {
                rows.add(a);
            }
        }
        rows.sort(Comparator.comparing((JsonObject a) -> Db.str(a, "date")).reversed());
        JsonArray albums = new JsonArray();
        for (JsonObject a : rows) {
            JsonObject o = new JsonObject();
            o.add("id", a.get("id").deepCopy());
            o.addProperty("name", Db.str(a, "name"));
            o.addProperty("date", Db.str(a, "date"));
            o.add("images", a.get("images").deepCopy());
            albums.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("albums", albums);
        return d;
    }

    /** stuImgGallery (un, pwd, sid). */
    static JsonElement stuImgGallery(Mob.Req r) {
        student(r);
        return gallery(false);
    }

    /** empImgGallery (un, pwd). */
    static JsonElement empImgGallery(Mob.Req r) {
        staff(r);
        return gallery(true);
    }

    // ---------------------------------------------------------------------------------------------
    // Calendar

    /** empCalendar (un, pwd): the session's school events, as stuCalendar: {allDates [yyyy-MM-dd], events {date: [{name, isHoliday, type}]}}. */
    static JsonElement empCalendar(Mob.Req r) {
        staff(r);
        JsonObject session = Db.map("session");
        Map<String, JsonArray> byDate = new TreeMap<>();
        for (JsonElement e : Db.list("calendarEvents")) {
            JsonObject ev = e.getAsJsonObject();
            String date = Db.str(ev, "date");
            if (date.compareTo(Db.str(session, "min")) < 0 || date.compareTo(Db.str(session, "max")) > 0) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("name", Db.str(ev, "name"));
            o.add("isHoliday", ev.get("isHoliday").deepCopy());
            o.addProperty("type", Db.str(ev, "type"));
            byDate.computeIfAbsent(date, k -> new JsonArray()).add(o);
        }
        JsonArray allDates = new JsonArray();
        JsonObject events = new JsonObject();
        for (Map.Entry<String, JsonArray> day : byDate.entrySet()) {
            allDates.add(day.getKey());
            events.add(day.getKey(), day.getValue());
        }
        JsonObject d = new JsonObject();
        d.add("allDates", allDates);
        d.add("events", events);
        return d;
    }

    // ---------------------------------------------------------------------------------------------
    // Bus tracking

    /** getTrackUrl (un, pwd, ut student/teacher/admin: the caller's type, pid for a student, eid for the staff). data: {url}. */
    static JsonElement getTrackUrl(Mob.Req r) {
        if (!r.param("ut").equals(Db.str(r.user, "type"))) {
            throw new Mob.Fail("Wrong user type");
        }
        if (r.param("ut").equals("student")) {
            if (!r.params.containsKey("pid")) {
                throw new Mob.Fail("Not your parent id");
            }
            student(r);
        } else {
            if (!r.params.containsKey("eid")) {
                throw new Mob.Fail("Not your employee id");
            }
            staff(r);
        }
        JsonObject d = new JsonObject();
        d.addProperty("url", Db.str(Db.map("tracking"), "url"));
        return d;
    }
}
