/*
 * Stand-in for the school's server, which can't be had here (see SchoolServer).
 *
 * This file: a teacher's attendance work. A section's attendance for a day (empUpdateStuAttn type=insert
 * creates the day's record with one status for every student of the section; empDayStuAttn lists a day's
 * records; empViewStuAttn shows one record; empUpdateStuAttn type=update corrects statuses and remarks),
 * kept in the seed's "attendance" rows that the student's attendance (StudentRecords) and the admin's day
 * totals (Dashboards) read. And the transport pick-up/drop attendance: empRouteVehicles (a day's counts per
 * route and vehicle), stuTptAttDetails (a vehicle's students with their stops and marks), updStuTptAttData
 * (saves the marks). Seed keys: "attendance", "attendanceStatuses", "sections", "students"; and this file's
 * "transportRoutes", "transportStudents", "transportAttendance" (their shapes: "_aboutTransport").
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class TeacherAttendance {
    private static final DateTimeFormatter DMY_IN = DateTimeFormatter.ofPattern("d-M-yyyy");

    private TeacherAttendance() {
    }

    // ---------------------------------------------------------------------------------------------
    // Who is calling

    private static boolean admin(Mob.Req r) {
        return Db.str(r.user, "type").equals("admin");
    }

    /** The calling employee's id (teacher or admin); a posted eid or uid must be the caller's own. */
    private static String employee(Mob.Req r) {
        String type = Db.str(r.user, "type");
        if (!type.equals("teacher") && !type.equals("admin")) {
            throw new Mob.Fail("Only for staff");
        }
        if (r.params.containsKey("eid") && !r.param("eid").equals(Db.str(r.user, "eid"))) {
            throw new Mob.Fail("Not your employee id");
        }
        if (r.params.containsKey("uid") && !r.param("uid").equals(Db.str(r.user, "uid"))) {
            throw new Mob.Fail("Not your user id");
        }
        return Db.str(r.user, "eid");
    }

    /** The sections whose attendance the caller keeps: all for the admin; those a teacher heads or teaches. */
    private static Set<String> sections(Mob.Req r) {
        String eid = employee(r);
        Set<String> ids = new LinkedHashSet<>();
        JsonObject emp = Db.byId("employees", eid);
        for (JsonElement e : Db.list("sections")) {
            JsonObject sec = e.getAsJsonObject();
            if (admin(r) || Db.str(sec, "classTeacher").equals(eid)) {
                ids.add(Db.str(sec, "id"));
            }
        }
        if (emp != null && emp.has("teaches")) {
            for (JsonElement id : emp.getAsJsonArray("teaches")) {
                ids.add(id.getAsString());
            }
        }
        return ids;
    }

    /** A posted d-M-yyyy (or dd-MM-yyyy) date; a missing or bad one is refused. */
    private static LocalDate date(String value) {
        try {
            return LocalDate.parse(value.trim(), DMY_IN);
        } catch (DateTimeParseException e) {
            throw new Mob.Fail("Please select a date");
        }
    }

    private static int nextId(JsonArray rows) {
        int max = 0;
        for (JsonElement e : rows) {
            max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        }
        return max + 1;
    }

    private static JsonObject idName(JsonElement id, String name) {
        JsonObject o = new JsonObject();
        o.add("id", id.deepCopy());
        o.addProperty("name", name);
        return o;
    }

    // ---------------------------------------------------------------------------------------------
    // A section's attendance for a day. Rows of "attendance": {id, section, date (yyyy-MM-dd),
    // students [{sid, status (an attendanceStatuses id), remark}]}. The row of one student in a record is
    // answered and posted back with the id "<record id>-<sid>".

    /** The record with that id, if the caller keeps its section. */
    private static JsonObject record(Mob.Req r, String attId) {
        JsonObject record = Db.byId("attendance", attId);
        if (record == null) {
            throw new Mob.Fail("Attendance record not found");
        }
        if (!sections(r).contains(Db.str(record, "section"))) {
            throw new Mob.Fail("Not allowed");
        }
        return record;
    }

    /**
     * type=insert: uid, stId (a status), scId (a section), date (d-M-yyyy): creates that day's record of the
     * section with the status for each of its students. data: the new record's id. type=update: data, a JSON
     * array [{id ("<record id>-<sid>"), status_id, remarks}]: sets those students' status and remark. data: "OK".
     */
    static JsonElement empUpdateStuAttn(Mob.Req r) {
        switch (r.param("type")) {
            case "insert":
                return insert(r);
            case "update":
                return update(r);
            default:
                throw new Mob.Fail("Unknown type");
        }
    }

    private static JsonElement insert(Mob.Req r) {
        JsonObject status = Db.byId("attendanceStatuses", r.param("stId"));
        if (r.param("scId").isEmpty()) {
            throw new Mob.Fail("Please select a section");
        }
        if (status == null) {
            throw new Mob.Fail("Please select a status");
        }
        JsonObject section = Db.byId("sections", r.param("scId"));
        if (section == null || !sections(r).contains(Db.str(section, "id"))) {
            throw new Mob.Fail("Not allowed");
        }
        String day = date(r.param("date")).toString();
        for (JsonElement e : Db.list("attendance")) {
            JsonObject record = e.getAsJsonObject();
            if (Db.str(record, "section").equals(Db.str(section, "id")) && Db.str(record, "date").equals(day)) {
                throw new Mob.Fail("Attendance of " + Db.sectionLabel(section) + " for " + r.param("date") + " is already marked");
            }
        }
        JsonArray students = new JsonArray();
        for (JsonObject st : Db.where("students", "section", Db.str(section, "id"))) {
            JsonObject s = new JsonObject();
            s.add("sid", st.get("id").deepCopy());
            s.add("status", status.get("id").deepCopy());
            s.addProperty("remark", "");
            students.add(s);
        }
        JsonObject record = new JsonObject();
        int id = nextId(Db.list("attendance"));
        record.addProperty("id", id);
        record.add("section", section.get("id").deepCopy());
        record.addProperty("date", day);
        record.add("students", students);
        Db.list("attendance").add(record);
        return new JsonPrimitive(id);
    }

    private static JsonElement update(Mob.Req r) {
        JsonArray rows;
        try {
            rows = new JsonParser().parse(r.param("data")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Mob.Fail("Nothing to update");
        }
        // Every row is checked before any is changed, so a refused update changes nothing.
        JsonObject[] entries = new JsonObject[rows.size()];
        JsonObject[] statuses = new JsonObject[rows.size()];
        for (int i = 0; i < rows.size(); i++) {
            JsonObject row = rows.get(i).getAsJsonObject();
            String[] id = Db.str(row, "id").split("-");
            if (id.length != 2) {
                throw new Mob.Fail("Attendance record not found");
            }
            for (JsonElement s : record(r, id[0]).getAsJsonArray("students")) {
                if (Db.str(s.getAsJsonObject(), "sid").equals(id[1])) {
                    entries[i] = s.getAsJsonObject();
                }
            }
            statuses[i] = Db.byId("attendanceStatuses", Db.str(row, "status_id"));
            if (entries[i] == null) {
                throw new Mob.Fail("Attendance record not found");
            }
            if (statuses[i] == null) {
                throw new Mob.Fail("Unknown status");
            }
        }
        for (int i = 0; i < rows.size(); i++) {
            entries[i].add("status", statuses[i].get("id").deepCopy());
            entries[i].addProperty("remark", Db.str(rows.get(i).getAsJsonObject(), "remarks"));
        }
        return new JsonPrimitive("OK");
    }

    /**
     * Not named by the app (AttendanceSection): eid, ut, date (d-M-yyyy). data: attendance [{id, class, section}]:
     * that day's records of the sections the caller keeps, in the sections' order.
     */
    static JsonElement empDayStuAttn(Mob.Req r) {
        Set<String> mine = sections(r);
        String day = date(r.param("date")).toString();
        JsonArray out = new JsonArray();
        for (JsonElement e : Db.list("sections")) {
            JsonObject sec = e.getAsJsonObject();
            if (!mine.contains(Db.str(sec, "id"))) {
                continue;
            }
            for (JsonElement a : Db.list("attendance")) {
                JsonObject record = a.getAsJsonObject();
                if (Db.str(record, "section").equals(Db.str(sec, "id")) && Db.str(record, "date").equals(day)) {
                    JsonObject row = new JsonObject();
                    row.add("id", record.get("id").deepCopy());
                    row.addProperty("class", Db.str(Db.byId("classes", Db.str(sec, "classId")), "name"));
                    row.addProperty("section", Db.str(sec, "name"));
                    out.add(row);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("attendance", out);
        return data;
    }

    /**
     * eid, ut, attId. data: attendance [{id ("<record id>-<sid>"), remarks (only when there is one),
     * status {id, name}, student {sid, initials, enrollmentNo, name, pid}}].
     */
    static JsonElement empViewStuAttn(Mob.Req r) {
        JsonObject record = record(r, r.param("attId"));
        JsonArray out = new JsonArray();
        for (JsonElement e : record.getAsJsonArray("students")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject st = Db.byId("students", Db.str(s, "sid"));
            JsonObject row = new JsonObject();
            row.addProperty("id", Db.str(record, "id") + "-" + Db.str(s, "sid"));
            if (!Db.str(s, "remark").isEmpty()) {
                row.addProperty("remarks", Db.str(s, "remark"));
            }
            JsonObject status = Db.byId("attendanceStatuses", Db.str(s, "status"));
            row.add("status", idName(status.get("id"), Db.str(status, "name")));
            JsonObject student = new JsonObject();
            student.add("sid", st.get("id").deepCopy());
            student.addProperty("initials", initials(Db.str(st, "name")));
            student.addProperty("enrollmentNo", Db.str(st, "enrollmentNo"));
            student.addProperty("name", Db.str(st, "name"));
            student.add("pid", st.get("pid").deepCopy());
            row.add("student", student);
            out.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("attendance", out);
        return data;
    }

    private static String initials(String name) {
        StringBuilder out = new StringBuilder();
        for (String part : name.trim().split("\\s+")) {
            if (!part.isEmpty()) {
                out.append(Character.toUpperCase(part.charAt(0)));
            }
        }
        return out.toString();
    }

    // ---------------------------------------------------------------------------------------------
    // Transport attendance. "transportRoutes": {id, name, stops [{id, name}], vehicles [{id, name, incharge
    // (an employee id)}]}; "transportStudents": {sid, route, vehicle, pickStop, dropStop}; "transportAttendance":
    // {date (yyyy-MM-dd), route, vehicle, marks [{sid, picked, dropped}]} (no row: nobody marked yet).

    /** The vehicles the caller takes attendance for: all for the admin; those a teacher is in charge of. */
    private static boolean keeps(Mob.Req r, JsonObject vehicle) {
        return admin(r) || Db.str(vehicle, "incharge").equals(employee(r));
    }

    /** The route and vehicle (the vehicle must run on the route and be the caller's). */
    private static JsonObject[] routeVehicle(Mob.Req r, String rid, String vid) {
        JsonObject route = Db.byId("transportRoutes", rid);
        if (route != null) {
            for (JsonElement v : route.getAsJsonArray("vehicles")) {
                if (Db.str(v.getAsJsonObject(), "id").equals(vid)) {
                    if (!keeps(r, v.getAsJsonObject())) {
                        throw new Mob.Fail("Not allowed");
                    }
                    return new JsonObject[]{route, v.getAsJsonObject()};
                }
            }
        }
        throw new Mob.Fail("Route or vehicle not found");
    }

    /** The marks of that day's vehicle, or null when nobody has been marked. */
    private static JsonObject marks(String day, JsonObject route, JsonObject vehicle) {
        for (JsonElement e : Db.list("transportAttendance")) {
            JsonObject m = e.getAsJsonObject();
            if (Db.str(m, "date").equals(day) && Db.str(m, "route").equals(Db.str(route, "id"))
                    && Db.str(m, "vehicle").equals(Db.str(vehicle, "id"))) {
                return m;
            }
        }
        return null;
    }

    private static JsonObject mark(JsonObject marks, String sid) {
        if (marks != null) {
            for (JsonElement e : marks.getAsJsonArray("marks")) {
                if (Db.str(e.getAsJsonObject(), "sid").equals(sid)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static boolean flag(JsonObject mark, String key) {
        return mark != null && mark.has(key) && mark.get(key).getAsBoolean();
    }

    /** The students riding that route's vehicle, in the seed's order. */
    private static List<JsonObject> riders(JsonObject route, JsonObject vehicle) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject rider : Db.where("transportStudents", "route", Db.str(route, "id"))) {
            if (Db.str(rider, "vehicle").equals(Db.str(vehicle, "id"))) {
                out.add(rider);
            }
        }
        return out;
    }

    private static JsonObject stop(JsonObject route, String id) {
        for (JsonElement s : route.getAsJsonArray("stops")) {
            if (Db.str(s.getAsJsonObject(), "id").equals(id)) {
                return s.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * ut, eid, date (dd-MM-yyyy). data: [{route_id {id, name}, vehicle_id {id, name}, picked, dropped}] for
     * each vehicle the caller keeps, the counts of its students marked picked up / dropped on that day.
     */
    static JsonElement empRouteVehicles(Mob.Req r) {
        employee(r);
        String day = date(r.param("date")).toString();
        JsonArray out = new JsonArray();
        for (JsonElement e : Db.list("transportRoutes")) {
            JsonObject route = e.getAsJsonObject();
            for (JsonElement v : route.getAsJsonArray("vehicles")) {
                JsonObject vehicle = v.getAsJsonObject();
                if (!keeps(r, vehicle)) {
                    continue;
                }
                JsonObject marks = marks(day, route, vehicle);
                int picked = 0;
                int dropped = 0;
                for (JsonObject rider : riders(route, vehicle)) {
                    JsonObject mark = mark(marks, Db.str(rider, "sid"));
                    picked += flag(mark, "picked") ? 1 : 0;
                    dropped += flag(mark, "dropped") ? 1 : 0;
                }
                JsonObject row = new JsonObject();
                row.add("route_id", idName(route.get("id"), Db.str(route, "name")));
                row.add("vehicle_id", idName(vehicle.get("id"), Db.str(vehicle, "name")));
                row.addProperty("picked", picked);
                row.addProperty("dropped", dropped);
                out.add(row);
            }
        }
        return out;
    }

    /**
     * vid, rid, date (dd-MM-yyyy). data: record {date, route_id, vehicle_id, list [{pick_stop_id {id, name},
     * drop_stop_id {id, name}, picked, dropped, student_id {id, class_id {id, name}, section_id {id, name},
     * profile_id {id, name, enrollment_no, image {servingUrl}}}]}, stops [{id, name}] (the route's).
     */
    static JsonElement stuTptAttDetails(Mob.Req r) {
        JsonObject[] rv = routeVehicle(r, r.param("rid"), r.param("vid"));
        LocalDate day = date(r.param("date"));
        JsonObject marks = marks(day.toString(), rv[0], rv[1]);
        JsonArray list = new JsonArray();
        for (JsonObject rider : riders(rv[0], rv[1])) {
            JsonObject st = Db.byId("students", Db.str(rider, "sid"));
            JsonObject sec = Db.byId("sections", Db.str(st, "section"));
            JsonObject cls = Db.byId("classes", Db.str(sec, "classId"));
            JsonObject mark = mark(marks, Db.str(rider, "sid"));
            JsonObject row = new JsonObject();
            row.add("pick_stop_id", stop(rv[0], Db.str(rider, "pickStop")).deepCopy());
            row.add("drop_stop_id", stop(rv[0], Db.str(rider, "dropStop")).deepCopy());
            row.addProperty("picked", flag(mark, "picked"));
            row.addProperty("dropped", flag(mark, "dropped"));
            JsonObject profile = idName(st.get("pid"), Db.str(st, "name"));
            profile.addProperty("enrollment_no", Db.str(st, "enrollmentNo"));
            if (!Db.str(st, "img").isEmpty()) {
                JsonObject image = new JsonObject();
                image.addProperty("servingUrl", Db.str(st, "img"));
                profile.add("image", image);
            }
            JsonObject student = new JsonObject();
            student.add("id", st.get("id").deepCopy());
            student.add("class_id", idName(cls.get("id"), Db.str(cls, "name")));
            student.add("section_id", idName(sec.get("id"), Db.str(sec, "name")));
            student.add("profile_id", profile);
            row.add("student_id", student);
            list.add(row);
        }
        JsonObject record = new JsonObject();
        record.addProperty("date", day.toString());
        record.add("route_id", rv[0].get("id").deepCopy());
        record.add("vehicle_id", rv[1].get("id").deepCopy());
        record.add("list", list);
        JsonObject data = new JsonObject();
        data.add("record", record);
        data.add("stops", rv[0].getAsJsonArray("stops").deepCopy());
        return data;
    }

    /**
     * uid, eid, record (stuTptAttDetails' record with each row's picked / dropped set): keeps the marks of
     * that day's vehicle for the listed students riding it (others keep theirs). data: "OK".
     */
    static JsonElement updStuTptAttData(Mob.Req r) {
        JsonObject record;
        try {
            record = new JsonParser().parse(r.param("record")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Mob.Fail("Nothing to save");
        }
        JsonObject[] rv = routeVehicle(r, Db.str(record, "route_id"), Db.str(record, "vehicle_id"));
        String day;
        try {
            day = LocalDate.parse(Db.str(record, "date")).toString();
        } catch (DateTimeParseException e) {
            throw new Mob.Fail("Please select a date");
        }
        Set<String> riding = new LinkedHashSet<>();
        for (JsonObject rider : riders(rv[0], rv[1])) {
            riding.add(Db.str(rider, "sid"));
        }
        JsonObject marks = marks(day, rv[0], rv[1]);
        if (marks == null) {
            marks = new JsonObject();
            marks.addProperty("date", day);
            marks.add("route", rv[0].get("id").deepCopy());
            marks.add("vehicle", rv[1].get("id").deepCopy());
            marks.add("marks", new JsonArray());
            Db.list("transportAttendance").add(marks);
        }
        if (record.has("list") && record.get("list").isJsonArray()) {
            for (JsonElement e : record.getAsJsonArray("list")) {
                JsonObject row = e.getAsJsonObject();
                String sid = row.has("student_id") ? Db.str(row.getAsJsonObject("student_id"), "id") : "";
                if (!riding.contains(sid)) {
                    continue;   // not on this vehicle
                }
                JsonObject mark = mark(marks, sid);
                if (mark == null) {
                    mark = new JsonObject();
                    mark.add("sid", Db.byId("students", sid).get("id").deepCopy());
                    marks.getAsJsonArray("marks").add(mark);
                }
                mark.addProperty("picked", row.has("picked") && row.get("picked").getAsBoolean());
                mark.addProperty("dropped", row.has("dropped") && row.get("dropped").getAsBoolean());
            }
        }
        return new JsonPrimitive("OK");
    }
}
