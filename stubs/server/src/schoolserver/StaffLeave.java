/*
 * Stand-in for the school's server, which can't be had here (see SchoolServer).
 *
 * This file: staff leave (an employee's own requests, applying, the balance per leave type, deleting a new
 * request, the approver's list and decision) and the class teacher's side of students' leave (the requests
 * of the students of the sections the teacher heads, and the decision on one).
 * Seed keys: "leaveTypes" and "leaveDayTypes" (also sent at login), "staffLeaveAllowances" (days a year per
 * leave type), "leaveApprovers" (employee id -> the id of the employee who decides their leave), "staffLeaves";
 * students' requests are LeaveLibrary's "studentLeaves", which the student's own list reads.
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
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class StaffLeave {
    private static final DateTimeFormatter DMY_IN = DateTimeFormatter.ofPattern("d-M-yyyy");
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    /** Staff leave statusId 1 new, 2 approved, 3 rejected. */
    private static final String[] STATUS = {"", "New", "Approved", "Rejected"};
    /** The leaveDayTypes id of a whole day; the others are half days. */
    private static final String FULL_DAY = "1";

    private StaffLeave() {
    }

    // ---------------------------------------------------------------------------------------------
    // Helpers

    /** The calling employee's id (a teacher or an admin). */
    private static String caller(Mob.Req r) {
        String type = Db.str(r.user, "type");
        if (!type.equals("teacher") && !type.equals("admin")) {
            throw new Mob.Fail("Only for staff");
        }
        return Db.str(r.user, "eid");
    }

    /** The calling employee's id; the posted eid must be the caller's own. */
    private static String employee(Mob.Req r) {
        String eid = caller(r);
        if (!r.param("eid").equals(eid)) {
            throw new Mob.Fail("Not your employee id");
        }
        return eid;
    }

    private static int nextId(JsonArray rows) {
        int max = 0;
        for (JsonElement e : rows) {
            max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        }
        return max + 1;
    }

    private static LocalDate date(String value, String what) {
        try {
            return LocalDate.parse(value.trim(), DMY_IN);
        } catch (DateTimeParseException e) {
            throw new Mob.Fail("Please select " + what);
        }
    }

    /** Days a request takes: from..to counted whole, less half a day for a half-day start or end. */
    static double days(JsonObject leave) {
        LocalDate from = LocalDate.parse(Db.str(leave, "from"), DMY);
        LocalDate to = LocalDate.parse(Db.str(leave, "to"), DMY);
        boolean fromHalf = !Db.str(leave, "fromType").equals(FULL_DAY);
        boolean toHalf = !Db.str(leave, "toType").equals(FULL_DAY);
        if (from.equals(to)) {
            return fromHalf || toHalf ? 0.5 : 1;
        }
        return ChronoUnit.DAYS.between(from, to) + 1 - (fromHalf ? 0.5 : 0) - (toHalf ? 0.5 : 0);
    }

    /** 2 as "2", 2.5 as "2.5". */
    private static String number(double d) {
        return d == Math.floor(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    private static double allowed(String typeId) {
        for (JsonElement e : Db.list("staffLeaveAllowances")) {
            if (Db.str(e.getAsJsonObject(), "typeId").equals(typeId)) {
                return e.getAsJsonObject().get("days").getAsDouble();
            }
        }
        return 0;
    }

    /** Days of approved leave of that type the employee has taken. */
    private static double taken(String eid, String typeId) {
        double taken = 0;
        for (JsonObject l : Db.where("staffLeaves", "eid", eid)) {
            if (Db.str(l, "typeId").equals(typeId) && l.get("statusId").getAsInt() == 2) {
                taken += days(l);
            }
        }
        return taken;
    }

    /** A staff request as the lists give it: {id, emp, url, from, fromType, to, toType, type, rsn, desc, status}. */
    private static JsonObject row(JsonObject l) {
        JsonObject emp = Db.byId("employees", Db.str(l, "eid"));
        JsonObject o = new JsonObject();
        o.add("id", l.get("id").deepCopy());
        o.addProperty("emp", Db.str(emp, "name"));
        o.addProperty("url", Db.str(emp, "img"));
        o.addProperty("from", Db.str(l, "from"));
        o.addProperty("fromType", Db.str(Db.byId("leaveDayTypes", Db.str(l, "fromType")), "name"));
        o.addProperty("to", Db.str(l, "to"));
        o.addProperty("toType", Db.str(Db.byId("leaveDayTypes", Db.str(l, "toType")), "name"));
        o.addProperty("type", Db.str(Db.byId("leaveTypes", Db.str(l, "typeId")), "name"));
        o.addProperty("rsn", Db.str(l, "rsn"));
        o.addProperty("desc", Db.str(l, "desc"));
        o.addProperty("status", STATUS[l.get("statusId").getAsInt()]);
        return o;
    }

    private static JsonArray rows(List<JsonObject> leaves) {
        leaves.sort(Comparator.comparingInt((JsonObject o) -> o.get("id").getAsInt()).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject l : leaves) {
            out.add(row(l));
        }
        return out;
    }

    // ---------------------------------------------------------------------------------------------
    // Staff leave. Rows of "staffLeaves": {id, eid, typeId, from, fromType, to, toType (dates dd-MM-yyyy, day
    // types leaveDayTypes ids), rsn, desc, attachment (an uploaded file or null), appliedOn, approver (employee
    // id), statusId, by (the deciding employee's id or ""), remark}.

    /** empLeaves (un, pwd, eid): the caller's own requests, newest first. */
    static JsonElement empLeaves(Mob.Req r) {
        return rows(Db.where("staffLeaves", "eid", employee(r)));
    }

    /** empOtherLeaves (un, pwd, eid): the requests the caller decides on, newest first. */
    static JsonElement empOtherLeaves(Mob.Req r) {
        return rows(Db.where("staffLeaves", "approver", employee(r)));
    }

    /**
     * empApplyLeaveMul (multipart: un, pwd, eid, uid, lt (leave type id), fd, fdt, td, tdt (dates d-M-yyyy and
     * day type ids), rsn, desc, optional file "attachment"): a new request to the caller's approver. Refused when
     * it takes more days than are left of that leave type.
     */
    static JsonElement empApplyLeaveMul(Mob.Req r) {
        String eid = employee(r);
        JsonObject type = Db.byId("leaveTypes", r.param("lt"));
        if (type == null) {
            throw new Mob.Fail("Please select leave type");
        }
        LocalDate from = date(r.param("fd"), "from date");
        LocalDate to = date(r.param("td"), "to date");
        if (to.isBefore(from)) {
            throw new Mob.Fail("To date can not be before from date");
        }
        if (Db.byId("leaveDayTypes", r.param("fdt")) == null || Db.byId("leaveDayTypes", r.param("tdt")) == null) {
            throw new Mob.Fail("Please select day type");
        }
        if (r.param("rsn").trim().isEmpty()) {
            throw new Mob.Fail("Please enter reason");
        }
        String approver = Db.str(Db.map("leaveApprovers"), eid);
        if (approver.isEmpty()) {
            throw new Mob.Fail("No leave approver is set for you");
        }
        JsonArray leaves = Db.list("staffLeaves");
        JsonObject l = new JsonObject();
        l.addProperty("id", nextId(leaves));
        l.addProperty("eid", Integer.valueOf(eid));
        l.add("typeId", type.get("id").deepCopy());
        l.addProperty("from", from.format(DMY));
        l.addProperty("fromType", Integer.valueOf(r.param("fdt")));
        l.addProperty("to", to.format(DMY));
        l.addProperty("toType", Integer.valueOf(r.param("tdt")));
        l.addProperty("rsn", r.param("rsn").trim());
        l.addProperty("desc", r.param("desc").trim());
        String attachment = r.param("attachment");
        l.add("attachment", attachment.isEmpty() ? null : new JsonParser().parse(attachment));
        l.addProperty("appliedOn", LocalDate.now().format(DMY));
        l.addProperty("approver", Integer.valueOf(approver));
        l.addProperty("statusId", 1);
        l.addProperty("by", "");
        l.addProperty("remark", "");
        String typeId = Db.str(type, "id");
        double left = allowed(typeId) - taken(eid, typeId);
        if (days(l) > left) {
            throw new Mob.Fail("Only " + number(left) + " days of " + Db.str(type, "name") + " left");
        }
        leaves.add(l);
        return new JsonPrimitive("Leave applied successfully");
    }

    /** empLeaveBalance (un, pwd, eid), not named by the app: [{type, allowed, taken, balance}] per leave type. */
    static JsonElement empLeaveBalance(Mob.Req r) {
        String eid = employee(r);
        JsonArray out = new JsonArray();
        for (JsonElement e : Db.list("leaveTypes")) {
            String typeId = Db.str(e.getAsJsonObject(), "id");
            double allowed = allowed(typeId);
            double taken = taken(eid, typeId);
            JsonObject o = new JsonObject();
            o.addProperty("type", Db.str(e.getAsJsonObject(), "name"));
            o.addProperty("allowed", number(allowed));
            o.addProperty("taken", number(taken));
            o.addProperty("balance", number(allowed - taken));
            out.add(o);
        }
        return out;
    }

    /** empDelLeaveReq (un, pwd, lid, ut): deletes the caller's own request while it is new. */
    static JsonElement empDelLeaveReq(Mob.Req r) {
        String eid = caller(r);
        JsonObject l = Db.byId("staffLeaves", r.param("lid"));
        if (l == null || !Db.str(l, "eid").equals(eid)) {
            throw new Mob.Fail("No such leave request");
        }
        if (l.get("statusId").getAsInt() != 1) {
            throw new Mob.Fail("Only a new request can be deleted");
        }
        Db.list("staffLeaves").remove(l);
        return new JsonPrimitive("Deleted");
    }

    /** empAppRejLeave (un, pwd, uid, eid, rem, stId (2 approve, 3 reject), lid): the approver's decision. */
    static JsonElement empAppRejLeave(Mob.Req r) {
        String eid = employee(r);
        JsonObject l = Db.byId("staffLeaves", r.param("lid"));
        if (l == null || !Db.str(l, "approver").equals(eid)) {
            throw new Mob.Fail("Not a request you decide on");
        }
        String stId = r.param("stId");
        if (!stId.equals("2") && !stId.equals("3")) {
            throw new Mob.Fail("Unknown status");
        }
        l.addProperty("statusId", Integer.valueOf(stId));
        l.addProperty("by", Integer.valueOf(eid));
        l.addProperty("remark", r.param("rem").trim());
        return new JsonPrimitive(STATUS[Integer.parseInt(stId)]);
    }

    // ---------------------------------------------------------------------------------------------
    // Students' leave, for the class teacher (rows of LeaveLibrary's "studentLeaves").

    /** The student of a studentLeaves row, if the caller is the class teacher of their section; else null. */
    private static JsonObject ownStudent(JsonObject leave, String eid) {
        JsonObject st = Db.byId("students", Db.str(leave, "sid"));
        JsonObject sec = st == null ? null : Db.byId("sections", Db.str(st, "section"));
        return sec != null && Db.str(sec, "classTeacher").equals(eid) ? st : null;
    }

    private static String initials(String name) {
        StringBuilder b = new StringBuilder();
        for (String w : name.trim().split("\\s+")) {
            if (!w.isEmpty()) {
                b.append(Character.toUpperCase(w.charAt(0)));
            }
        }
        return b.toString();
    }

    /**
     * empStuLeaves (un, pwd, eid, ut): the requests of the students of the sections the caller heads, newest
     * first: {pending: [...], approved: [...]}, each {id, fromDate, toDate, reason, description, appliedOn,
     * studentName, initials, enrollmentNo, img, class, section}.
     */
    static JsonElement empStuLeaves(Mob.Req r) {
        String eid = employee(r);
        JsonArray pending = new JsonArray();
        JsonArray approved = new JsonArray();
        List<JsonObject> leaves = new ArrayList<>();
        for (JsonElement e : Db.list("studentLeaves")) {
            leaves.add(e.getAsJsonObject());
        }
        leaves.sort(Comparator.comparingInt((JsonObject o) -> o.get("id").getAsInt()).reversed());
        for (JsonObject l : leaves) {
            JsonObject st = ownStudent(l, eid);
            int statusId = l.get("statusId").getAsInt();
            if (st == null || statusId == 3) {
                continue;
            }
            JsonObject sec = Db.byId("sections", Db.str(st, "section"));
            JsonObject o = new JsonObject();
            o.add("id", l.get("id").deepCopy());
            for (String k : new String[]{"fromDate", "toDate", "reason", "description", "appliedOn"}) {
                o.addProperty(k, Db.str(l, k));
            }
            o.addProperty("studentName", Db.str(st, "name"));
            o.addProperty("initials", initials(Db.str(st, "name")));
            o.addProperty("enrollmentNo", Db.str(st, "enrollmentNo"));
            o.addProperty("img", Db.str(st, "img"));
            o.addProperty("class", Db.str(Db.byId("classes", Db.str(sec, "classId")), "name"));
            o.addProperty("section", Db.str(sec, "name"));
            (statusId == 2 ? approved : pending).add(o);
        }
        JsonObject d = new JsonObject();
        d.add("pending", pending);
        d.add("approved", approved);
        return d;
    }

    /** empAppRejStuLeave (un, pwd, uid, rem, lvStId (2 approve, 3 reject), lvId; eid with a rejection): the class teacher's decision. */
    static JsonElement empAppRejStuLeave(Mob.Req r) {
        String eid = caller(r);
        JsonObject l = Db.byId("studentLeaves", r.param("lvId"));
        if (l == null || ownStudent(l, eid) == null) {
            throw new Mob.Fail("Not a request of your class");
        }
        String lvStId = r.param("lvStId");
        if (!lvStId.equals("2") && !lvStId.equals("3")) {
            throw new Mob.Fail("Unknown status");
        }
        l.addProperty("statusId", Integer.valueOf(lvStId));
        l.addProperty("by", Integer.valueOf(eid));
        l.addProperty("remark", r.param("rem").trim());
        return new JsonPrimitive(lvStId.equals("2") ? "Approved" : "Rejected");
    }
}
