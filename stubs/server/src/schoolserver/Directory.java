/*
 * Stand-in for the school's server, which can't be had here (see SchoolServer).
 *
 * This file: the staff and student directories. admEmpList gives the management the staff (employees with
 * their department, designation, and from staffRecords their code and status), by department and typed text;
 * empStuList gives the students (class, section, roll number from rollNos, enrolment number, parents, class
 * teacher) by typed text: all of them to the management (ut=admin), those of the sections a teacher teaches or
 * heads to that teacher (ut=teacher). Both page by cursor (1, 2, ...): each answer gives back the page served as
 * cursor and hn, whether another page follows.
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

final class Directory {
    static final int STAFF_PAGE = 2;
    static final int STUDENT_PAGE = 3;

    private Directory() {
    }

    /**
     * admEmpList (un, pwd, cursor, deptId ("" for all), fts (text in the name, code or designation, "" for all)).
     * Only for the management. data: {employees [{id, status, dsgn, name, img, code, dept, mobileNo}], cursor, hn}.
     */
    static JsonElement admEmpList(Mob.Req r) {
        if (!Db.str(r.user, "type").equals("admin")) {
            throw new Mob.Fail("Only for the school's management");
        }
        String deptId = r.param("deptId").trim();
        JsonArray rows = new JsonArray();
        for (JsonElement e : Db.list("employees")) {
            JsonObject emp = e.getAsJsonObject();
            if (!deptId.isEmpty() && !Db.str(emp, "department").equals(deptId)) {
                continue;
            }
            JsonObject record = record(emp);
            if (!matches(r.param("fts"), Db.str(emp, "name"), Db.str(record, "code"), Db.str(emp, "designation"))) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.add("id", emp.get("id").deepCopy());
            o.addProperty("status", Db.str(record, "status"));
            o.addProperty("dsgn", Db.str(emp, "designation"));
            o.addProperty("name", Db.str(emp, "name"));
            o.addProperty("img", Db.str(emp, "img"));
            o.addProperty("code", Db.str(record, "code"));
            o.addProperty("dept", Db.str(Db.byId("departments", Db.str(emp, "department")), "name"));
            o.addProperty("mobileNo", Db.str(emp, "mobileNo"));
            rows.add(o);
        }
        return page(rows, "employees", r.param("cursor"), STAFF_PAGE);
    }

    /**
     * empStuList (un, pwd, eid, ut ("admin" or "teacher"), cursor, fts (text in the name or enrolment number,
     * "" or none for all)). data: {students [{sid, pid, name, initials, class, section, rollNo, enrollmentNo
     * {data, label}, fatherName, motherName, mobileNo, email, address, img, classTeacher}], cursor, hn}.
     */
    static JsonElement empStuList(Mob.Req r) {
        String type = Db.str(r.user, "type");
        String ut = r.param("ut");
        Set<String> sections = new HashSet<>();
        if (ut.equals("admin")) {
            if (!type.equals("admin")) {
                throw new Mob.Fail("Only for the school's management");
            }
            for (JsonElement e : Db.list("sections")) {
                sections.add(Db.str(e.getAsJsonObject(), "id"));
            }
        } else if (ut.equals("teacher")) {
            if (!type.equals("teacher") || !r.param("eid").equals(Db.str(r.user, "eid"))) {
                throw new Mob.Fail("Not your employee id");
            }
            JsonObject emp = Db.byId("employees", Db.str(r.user, "eid"));
            if (emp.has("teaches")) {
                for (JsonElement id : emp.getAsJsonArray("teaches")) {
                    sections.add(id.getAsString());
                }
            }
            for (JsonObject sec : Db.where("sections", "classTeacher", Db.str(emp, "id"))) {
                sections.add(Db.str(sec, "id"));
            }
        } else {
            throw new Mob.Fail("Unknown user type: " + ut);
        }
        JsonArray rows = new JsonArray();
        for (JsonElement e : Db.list("students")) {
            JsonObject st = e.getAsJsonObject();
            if (!sections.contains(Db.str(st, "section"))
                    || !matches(r.param("fts"), Db.str(st, "name"), Db.str(st, "enrollmentNo"))) {
                continue;
            }
            JsonObject sec = Db.byId("sections", Db.str(st, "section"));
            JsonObject o = new JsonObject();
            o.add("sid", st.get("id").deepCopy());
            o.add("pid", st.get("pid").deepCopy());
            o.addProperty("name", Db.str(st, "name"));
            o.addProperty("initials", initials(Db.str(st, "name")));
            o.addProperty("class", Db.str(Db.byId("classes", Db.str(sec, "classId")), "name"));
            o.addProperty("section", Db.str(sec, "name"));
            o.addProperty("rollNo", Db.str(Db.map("rollNos"), Db.str(st, "id")));
            JsonObject enrollment = new JsonObject();
            enrollment.addProperty("data", Db.str(st, "enrollmentNo"));
            enrollment.addProperty("label", "Enrollment No.");
            o.add("enrollmentNo", enrollment);
            for (String k : new String[]{"fatherName", "motherName", "mobileNo", "email", "address", "img"}) {
                o.addProperty(k, Db.str(st, k));
            }
            o.addProperty("classTeacher", Db.str(Db.byId("employees", Db.str(sec, "classTeacher")), "name"));
            rows.add(o);
        }
        return page(rows, "students", r.param("cursor"), STUDENT_PAGE);
    }

    /** The employee's staffRecords row (code, status), or an empty one. */
    private static JsonObject record(JsonObject emp) {
        List<JsonObject> rows = Db.where("staffRecords", "eid", Db.str(emp, "id"));
        return rows.isEmpty() ? new JsonObject() : rows.get(0);
    }

    /** Whether the typed text (trimmed, any case) is empty or part of one of the fields. */
    private static boolean matches(String typed, String... fields) {
        String t = typed.trim().toLowerCase(Locale.ROOT);
        if (t.isEmpty()) {
            return true;
        }
        for (String f : fields) {
            if (f.toLowerCase(Locale.ROOT).contains(t)) {
                return true;
            }
        }
        return false;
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

    /** One page (cursor 1, 2, ...; size rows) of the rows as {key: [...], cursor (the page served), hn}. */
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
}
