/*
 * Stand-in for the school's server, which can't be had here (see SchoolServer).
 *
 * This file: what a student reads of their own records, for the current session ("session" min/max):
 * stuAttendance (the student's day marks and totals counted from them), stuCalendar (the school's events),
 * stuAssignments (the approved homework of the student's section), stuRemarks (remarks given to the student),
 * stuResult (one entry per result session with its reports, files served at /file?key=); and the homework
 * lists of the staff, empAssignments (the admin: every section's; a teacher: what they gave and what is of a
 * section they head). Seed keys (shapes: "_aboutStudentRecords"): "attendance" (also kept by TeacherAttendance),
 * "attendanceStatuses", "calendarEvents", "homework" (also kept by TeacherWork), "remarks", "results".
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

final class StudentRecords {
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    private StudentRecords() {
    }

    // ---------------------------------------------------------------------------------------------
    // Who is calling, and the session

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

    /** Whether a yyyy-MM-dd date is inside the current session. */
    private static boolean inSession(String date) {
        JsonObject session = Db.map("session");
        return date.compareTo(Db.str(session, "min")) >= 0 && date.compareTo(Db.str(session, "max")) <= 0;
    }

    // ---------------------------------------------------------------------------------------------
    // Attendance

    /**
     * stuAttendance (un, pwd, sid, pid). data: total {present, absent, leave, percentage ("81.82": present of all
     * marked days; Late counts as present)}, allDates [yyyy-MM-dd] (the days marked for the student),
     * dateWise {date: {ca: "P" / "A" / "L" / "LT", status (name), remark}}.
     */
    static JsonElement attendance(Mob.Req r) {
        String sid = Db.str(student(r), "id");
        Map<String, JsonObject> days = new TreeMap<>();
        int present = 0;
        int absent = 0;
        int leave = 0;
        for (JsonElement e : Db.list("attendance")) {
            JsonObject record = e.getAsJsonObject();
            if (!inSession(Db.str(record, "date"))) {
                continue;
            }
            for (JsonElement s : record.getAsJsonArray("students")) {
                JsonObject mark = s.getAsJsonObject();
                if (!Db.str(mark, "sid").equals(sid)) {
                    continue;
                }
                String status = Db.str(Db.byId("attendanceStatuses", Db.str(mark, "status")), "name");
                String ca;
                switch (status) {
                    case "Present":
                        ca = "P";
                        present++;
                        break;
                    case "Late":
                        ca = "LT";
                        present++;
                        break;
                    case "Absent":
                        ca = "A";
                        absent++;
                        break;
                    case "Leave":
                        ca = "L";
                        leave++;
                        break;
                    default:
                        ca = status.isEmpty() ? "" : status.substring(0, 1);
                }
                JsonObject day = new JsonObject();
                day.addProperty("ca", ca);
                day.addProperty("status", status);
                day.addProperty("remark", Db.str(mark, "remark"));
                days.put(Db.str(record, "date"), day);
            }
        }
        int marked = present + absent + leave;
        JsonObject total = new JsonObject();
        total.addProperty("present", present);
        total.addProperty("absent", absent);
        total.addProperty("leave", leave);
        total.addProperty("percentage", String.format(Locale.US, "%.2f", marked == 0 ? 0.0 : present * 100.0 / marked));
        JsonArray allDates = new JsonArray();
        JsonObject dateWise = new JsonObject();
        for (Map.Entry<String, JsonObject> day : days.entrySet()) {
            allDates.add(day.getKey());
            dateWise.add(day.getKey(), day.getValue());
        }
        JsonObject d = new JsonObject();
        d.add("total", total);
        d.add("allDates", allDates);
        d.add("dateWise", dateWise);
        return d;
    }

    // ---------------------------------------------------------------------------------------------
    // Calendar

    /** stuCalendar (un, pwd, sid, pid). data: allDates [yyyy-MM-dd], events {date: [{name, isHoliday, type}]}. */
    static JsonElement calendar(Mob.Req r) {
        student(r);
        Map<String, JsonArray> byDate = new TreeMap<>();
        for (JsonElement e : Db.list("calendarEvents")) {
            JsonObject ev = e.getAsJsonObject();
            if (!inSession(Db.str(ev, "date"))) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("name", Db.str(ev, "name"));
            o.add("isHoliday", ev.get("isHoliday").deepCopy());
            o.addProperty("type", Db.str(ev, "type"));
            byDate.computeIfAbsent(Db.str(ev, "date"), k -> new JsonArray()).add(o);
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
    // Homework

    /** stuAssignments (un, pwd, sid, pid). data: {informatives: the approved homework of the student's section}. */
    static JsonElement assignments(Mob.Req r) {
        String section = Db.str(student(r), "section");
        JsonObject d = new JsonObject();
        d.add("informatives", homework("informative", hw -> Db.str(hw, "section").equals(section)));
        return d;
    }

    /**
     * empAssignments (un, pwd, eid, ut). ut=admin (the admin): every section's homework; otherwise (a teacher)
     * what they gave and what is of a section they head. data: {informatives, pending, rejected}.
     */
    static JsonElement empAssignments(Mob.Req r) {
        String type = Db.str(r.user, "type");
        if ((!type.equals("teacher") && !type.equals("admin")) || r.param("ut").equals("admin") != type.equals("admin")) {
            throw new Mob.Fail("Not allowed");
        }
        String eid = Db.str(r.user, "eid");
        if (r.params.containsKey("eid") && !r.param("eid").equals(eid)) {
            throw new Mob.Fail("Not your employee id");
        }
        boolean admin = type.equals("admin");
        Predicate<JsonObject> mine = hw -> admin || Db.str(hw, "givenBy").equals(eid)
                || TeacherWork.heads(eid, Db.str(hw, "section"));
        JsonObject d = new JsonObject();
        d.add("informatives", homework("informative", mine));
        d.add("pending", homework("pending", mine));
        d.add("rejected", homework("rejected", mine));
        return d;
    }

    /**
     * The session's homework in that state that the filter keeps, newest day first (a day's in the order given):
     * [{id, date, lastSubmitDate (dd-MM-yyyy), name, subject, type, description (left out when empty),
     * givenBy (name), class, section, to ("VI-A"), attachments [{filename, key}]}].
     */
    private static JsonArray homework(String state, Predicate<JsonObject> keep) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : Db.list("homework")) {
            JsonObject hw = e.getAsJsonObject();
            if (Db.str(hw, "state").equals(state) && inSession(Db.str(hw, "date")) && keep.test(hw)) {
                rows.add(hw);
            }
        }
        rows.sort(Comparator.comparing((JsonObject hw) -> Db.str(hw, "date")).reversed().thenComparing(hw -> hw.get("id").getAsInt()));
        JsonArray out = new JsonArray();
        for (JsonObject hw : rows) {
            JsonObject sec = Db.byId("sections", Db.str(hw, "section"));
            JsonObject o = new JsonObject();
            o.add("id", hw.get("id").deepCopy());
            o.addProperty("date", LocalDate.parse(Db.str(hw, "date")).format(DMY));
            o.addProperty("lastSubmitDate", LocalDate.parse(Db.str(hw, "lastSubmitDate")).format(DMY));
            for (String k : new String[]{"name", "subject", "type"}) {
                o.addProperty(k, Db.str(hw, k));
            }
            if (!Db.str(hw, "description").isEmpty()) {
                o.addProperty("description", Db.str(hw, "description"));
            }
            o.addProperty("givenBy", Db.str(Db.byId("employees", Db.str(hw, "givenBy")), "name"));
            o.addProperty("class", Db.str(Db.byId("classes", Db.str(sec, "classId")), "name"));
            o.addProperty("section", Db.str(sec, "name"));
            o.addProperty("to", Db.sectionLabel(sec));
            o.add("attachments", hw.has("attachments") ? hw.get("attachments").deepCopy() : new JsonArray());
            out.add(o);
        }
        return out;
    }

    // ---------------------------------------------------------------------------------------------
    // Remarks and results

    /**
     * stuRemarks (un, pwd, sid, pid). data: {remarks [{id, givenBy (name), category, remarks, date yyyy-MM-dd,
     * type, attachment (when any)}] of the session, newest first}.
     */
    static JsonElement remarks(Mob.Req r) {
        String sid = Db.str(student(r), "id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject rem : Db.where("remarks", "sid", sid)) {
            if (inSession(Db.str(rem, "date"))) {
                rows.add(rem);
            }
        }
        rows.sort(Comparator.comparing((JsonObject rem) -> Db.str(rem, "date")).thenComparing(rem -> rem.get("id").getAsInt()).reversed());
        JsonArray remarks = new JsonArray();
        for (JsonObject rem : rows) {
            JsonObject o = new JsonObject();
            o.add("id", rem.get("id").deepCopy());
            o.addProperty("givenBy", Db.str(Db.byId("employees", Db.str(rem, "givenBy")), "name"));
            for (String k : new String[]{"category", "remarks", "date", "type"}) {
                o.addProperty(k, Db.str(rem, k));
            }
            if (rem.has("attachment")) {
                o.add("attachment", rem.get("attachment").deepCopy());
            }
            remarks.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("remarks", remarks);
        return d;
    }

    /** stuResult (un, pwd, pid). data: [{session, section, rollNo, reports [{name, filename, key}]}], one per result session. */
    static JsonElement results(Mob.Req r) {
        String sid = Db.str(student(r), "id");
        JsonArray out = new JsonArray();
        for (JsonObject res : Db.where("results", "sid", sid)) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"session", "section", "rollNo"}) {
                o.addProperty(k, Db.str(res, k));
            }
            o.add("reports", res.get("reports").deepCopy());
            out.add(o);
        }
        return out;
    }
}
