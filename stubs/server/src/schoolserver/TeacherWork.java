/*
 * Stand-in for the school's server, which can't be had here (see SchoolServer).
 *
 * This file: a teacher's students' remarks and homework work. empRemarks (the remarks a teacher gave, or all of
 * them for the admin, paged); empAddAssignment (a teacher gives homework to a section: it waits, pending, for the
 * section's class teacher); empAppRejAssignment (the class teacher or the admin approves a pending item, which
 * becomes an informative that the section's students see, or rejects it); uplFileMul (stores uploaded files and
 * gives back their attachment JSON, which empAddAssignment takes). The lists of homework are
 * StudentRecords.empAssignments (a teacher's: what they gave and what is of a section they head) and
 * StudentRecords.assignments (a student's). Seed keys: "remarks", "homework" (shapes: "_aboutStudentRecords";
 * an approved or rejected item also keeps decidedBy, the deciding employee's id), "students", "sections".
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
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class TeacherWork {
    static final int REMARK_PAGE = 3;
    private static final DateTimeFormatter DMY_IN = DateTimeFormatter.ofPattern("d-M-yyyy");

    private TeacherWork() {
    }

    /** Whether the employee is the class teacher of that section. */
    static boolean heads(String eid, String sectionId) {
        return Db.str(Db.byId("sections", sectionId), "classTeacher").equals(eid);
    }

    /** The calling teacher's employee id; a posted eid must be the caller's own. */
    private static String teacher(Mob.Req r) {
        if (!Db.str(r.user, "type").equals("teacher")) {
            throw new Mob.Fail("Not allowed");
        }
        if (r.params.containsKey("eid") && !r.param("eid").equals(Db.str(r.user, "eid"))) {
            throw new Mob.Fail("Not your employee id");
        }
        return Db.str(r.user, "eid");
    }

    // ---------------------------------------------------------------------------------------------
    // Remarks

    /**
     * eid, cursor, ut: "teacher" (a teacher: the remarks they gave) or "admin" (the admin: all remarks).
     * data: {remarks [{id, givenBy (name), category, enrollmentNo, studentName, class, section, remarks,
     * date yyyy-MM-dd, type, attachment (when any)}] newest first, cursor, hn}.
     */
    static JsonElement empRemarks(Mob.Req r) {
        boolean admin = r.param("ut").equals("admin");
        String eid = null;
        if (admin) {
            if (!Db.str(r.user, "type").equals("admin")) {
                throw new Mob.Fail("Not allowed");
            }
        } else {
            eid = teacher(r);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : Db.list("remarks")) {
            JsonObject rem = e.getAsJsonObject();
            if (eid == null || Db.str(rem, "givenBy").equals(eid)) {
                rows.add(rem);
            }
        }
        rows.sort(Comparator.comparing((JsonObject rem) -> Db.str(rem, "date")).reversed());
        JsonArray remarks = new JsonArray();
        for (JsonObject rem : rows) {
            JsonObject st = Db.byId("students", Db.str(rem, "sid"));
            JsonObject sec = Db.byId("sections", Db.str(st, "section"));
            JsonObject o = new JsonObject();
            o.add("id", rem.get("id").deepCopy());
            o.addProperty("givenBy", Db.str(Db.byId("employees", Db.str(rem, "givenBy")), "name"));
            o.addProperty("enrollmentNo", Db.str(st, "enrollmentNo"));
            o.addProperty("studentName", Db.str(st, "name"));
            o.addProperty("class", Db.str(Db.byId("classes", Db.str(sec, "classId")), "name"));
            o.addProperty("section", Db.str(sec, "name"));
            for (String k : new String[]{"category", "remarks", "date", "type"}) {
                o.addProperty(k, Db.str(rem, k));
            }
            if (rem.has("attachment")) {
                o.add("attachment", rem.get("attachment").deepCopy());
            }
            remarks.add(o);
        }
        return page(remarks, "remarks", r.param("cursor"), REMARK_PAGE);
    }

    /** One page (cursor 1, 2, ...; size rows) of the rows as {key: [...], cursor, hn (whether a next page exists)}. */
    private static JsonObject page(JsonArray rows, String key, String cursor, int size) {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(cursor.trim()));
        } catch (NumberFormatException e) {
            page = 1;
        }
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            out.add(rows.get(i));
        }
        JsonObject d = new JsonObject();
        d.add(key, out);
        d.addProperty("cursor", page);
        d.addProperty("hn", page * size < rows.size());
        return d;
    }

    // ---------------------------------------------------------------------------------------------
    // Homework

    /**
     * eid, uid, clid, scid (a section of that class the teacher teaches or heads), subject, type, title, desc,
     * lsd (the last date to submit, dd-MM-yyyy, not before today), attachment (uplFileMul's data: a JSON array
     * of {filename, key}, or empty). Adds the homework, dated today, pending for the class teacher.
     * data: the new homework's id.
     */
    static JsonElement empAddAssignment(Mob.Req r) {
        String eid = teacher(r);
        JsonObject sec = Db.byId("sections", r.param("scid"));
        if (sec == null || !Db.str(sec, "classId").equals(r.param("clid"))) {
            throw new Mob.Fail("Select a class and section");
        }
        if (!heads(eid, Db.str(sec, "id")) && !teaches(eid, Db.str(sec, "id"))) {
            throw new Mob.Fail("You do not teach " + Db.sectionLabel(sec));
        }
        String title = r.param("title").trim();
        if (title.isEmpty()) {
            throw new Mob.Fail("Title is empty");
        }
        LocalDate today = LocalDate.now();
        LocalDate last;
        try {
            last = LocalDate.parse(r.param("lsd").trim(), DMY_IN);
        } catch (DateTimeParseException e) {
            throw new Mob.Fail("Select the last date");
        }
        if (last.isBefore(today)) {
            throw new Mob.Fail("The last date is before today");
        }
        JsonArray attachments = new JsonArray();
        String attachment = r.param("attachment").trim();
        if (!attachment.isEmpty()) {
            JsonElement parsed;
            try {
                parsed = new JsonParser().parse(attachment);
            } catch (RuntimeException e) {
                throw new Mob.Fail("Bad attachment");
            }
            for (JsonElement a : parsed.isJsonArray() ? parsed.getAsJsonArray() : single(parsed)) {
                JsonObject file = new JsonObject();
                file.addProperty("filename", Db.str(a.getAsJsonObject(), "filename"));
                file.addProperty("key", Db.str(a.getAsJsonObject(), "key"));
                attachments.add(file);
            }
        }
        int id = 0;
        for (JsonElement e : Db.list("homework")) {
            id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
        }
        JsonObject hw = new JsonObject();
        hw.addProperty("id", id + 1);
        hw.add("section", sec.get("id").deepCopy());
        hw.addProperty("subject", r.param("subject").trim());
        hw.addProperty("type", r.param("type").trim());
        hw.addProperty("name", title);
        hw.addProperty("description", r.param("desc").trim());
        hw.addProperty("date", today.toString());
        hw.addProperty("lastSubmitDate", last.toString());
        hw.addProperty("givenBy", Integer.parseInt(eid));
        hw.addProperty("state", "pending");
        hw.add("attachments", attachments);
        Db.list("homework").add(hw);
        return new JsonPrimitive(id + 1);
    }

    private static JsonArray single(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    private static boolean teaches(String eid, String sectionId) {
        JsonObject emp = Db.byId("employees", eid);
        if (emp != null && emp.has("teaches")) {
            for (JsonElement id : emp.getAsJsonArray("teaches")) {
                if (id.getAsString().equals(sectionId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * eid, uid, id (a pending homework), stId: 2 approve (it becomes an informative that the section's students
     * see), 3 reject. Only the section's class teacher or the admin decides. data: "OK".
     */
    static JsonElement empAppRejAssignment(Mob.Req r) {
        String type = Db.str(r.user, "type");
        String eid = type.equals("admin") ? Db.str(r.user, "eid") : teacher(r);
        JsonObject hw = Db.byId("homework", r.param("id"));
        if (hw == null) {
            throw new Mob.Fail("Homework not found");
        }
        if (!Db.str(hw, "state").equals("pending")) {
            throw new Mob.Fail("This homework is not pending");
        }
        if (!type.equals("admin") && !heads(eid, Db.str(hw, "section"))) {
            throw new Mob.Fail("Only the class teacher of " + Db.sectionLabel(Db.byId("sections", Db.str(hw, "section")))
                    + " can approve or reject it");
        }
        switch (r.param("stId")) {
            case "2":
                hw.addProperty("state", "informative");
                break;
            case "3":
                hw.addProperty("state", "rejected");
                break;
            default:
                throw new Mob.Fail("Unknown status");
        }
        hw.addProperty("decidedBy", Integer.parseInt(eid));
        return new JsonPrimitive("OK");
    }

    // ---------------------------------------------------------------------------------------------
    // Uploads

    /** eid, uid, attachment, attachment2, ... (file parts). data: [{key, filename, content_type}] of the stored files. */
    static JsonElement uplFileMul(Mob.Req r) {
        JsonArray files = new JsonArray();
        for (Map.Entry<String, List<String>> p : r.params.entrySet()) {
            if (p.getKey().startsWith("attachment")) {
                for (String value : p.getValue()) {
                    try {
                        files.add(new JsonParser().parse(value).getAsJsonObject());
                    } catch (RuntimeException e) {
                        throw new Mob.Fail("Not a file: " + p.getKey());
                    }
                }
            }
        }
        if (files.size() == 0) {
            throw new Mob.Fail("No file");
        }
        return files;
    }
}
