/*
 * Stand-in for the school's server, which can't be had here (see SchoolServer).
 *
 * This file: the /gw/mob/<name> endpoints. A dispatcher map name -> handler; each handler answers from
 * the data (Db) for the calling user and keeps what the call changes. Every answer is the envelope
 * {status: 1, data: ...} or {status: 0, err: "..."}. Unless registered as open, an endpoint first checks
 * the posted un/pwd against the users. Later issues add their endpoints to the table in the static block.
 */
package schoolserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Mob {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String BAD_LOGIN = "Invalid username or password";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** One call: its parameters and, once checked, the calling user (a row of "users"). */
    static final class Req {
        final String name;
        final Map<String, List<String>> params;
        JsonObject user;
        /** Fields a handler adds beside status and data at the answer's top level (e.g. a list's cursor, hn). */
        final JsonObject top = new JsonObject();

        Req(String name, Map<String, List<String>> params) {
            this.name = name;
            this.params = params;
        }

        /** The parameter's (first) value, "" when absent. */
        String param(String key) {
            List<String> values = params.get(key);
            return values == null || values.isEmpty() ? "" : values.get(0);
        }
    }

    interface Handler {
        /** Returns the answer's data; throws Fail for a {status: 0, err} answer. */
        JsonElement handle(Req r);
    }

    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fail(String err) {
            super(err);
        }
    }

    private static final class Endpoint {
        final boolean checksLogin;
        final Handler handler;

        Endpoint(boolean checksLogin, Handler handler) {
            this.checksLogin = checksLogin;
            this.handler = handler;
        }
    }

    private static final Map<String, Endpoint> ENDPOINTS = new LinkedHashMap<>();
    private static final Set<String> RAW = new LinkedHashSet<>();   // see raw()

    static {
        open("schools", Mob::schools);                 // R.string.BaseUrl: the school list, before any login
        open("logout", Mob::logout);                   // the app posts only imei
        open("changePassword", Mob::changePassword);   // checks the current password itself
        withLogin("login", Mob::login);
        // StudentMessages: a student's messages, class broadcasts and communication groups
        withLogin("stuInbox", StudentMessages::stuInbox);
        withLogin("stuReadInboxMsg", StudentMessages::stuReadInboxMsg);   // not named by the app
        withLogin("stuReplyCommMul", StudentMessages::stuReplyCommMul);
        withLogin("stuComposeCommMul", StudentMessages::stuComposeCommMul);
        withLogin("stuSentMsg", StudentMessages::stuSentMsg);
        withLogin("stuClsBrdMessages", StudentMessages::stuClsBrdMessages);
        withLogin("stuUpdClsBrdRead", StudentMessages::stuUpdClsBrdRead);
        withLogin("stuCommGroups", StudentMessages::stuCommGroups);
        withLogin("stuCommGroupMsg", StudentMessages::stuCommGroupMsg);
        withLogin("stuUpdGroupCommRead", StudentMessages::stuUpdGroupCommRead);
        // StudentRecords: a student's attendance, calendar, homework, remarks, results; the staff's homework lists
        withLogin("stuAttendance", StudentRecords::attendance);
        withLogin("stuCalendar", StudentRecords::calendar);
        withLogin("stuAssignments", StudentRecords::assignments);
        withLogin("stuRemarks", StudentRecords::remarks);
        withLogin("stuResult", StudentRecords::results);
        withLogin("empAssignments", StudentRecords::empAssignments);
        // TeacherWork: remarks a teacher gave (all for the admin), adding homework and its approval, file uploads
        withLogin("empRemarks", TeacherWork::empRemarks);
        withLogin("empAddAssignment", TeacherWork::empAddAssignment);   // not named by the app
        withLogin("empAppRejAssignment", TeacherWork::empAppRejAssignment);
        withLogin("uplFileMul", TeacherWork::uplFileMul);
        // LeaveLibrary: student leave, library (current issues, history, search), online tests
        withLogin("stuLeaves", LeaveLibrary::stuLeaves);
        withLogin("stuApplyLeaveMul", LeaveLibrary::stuApplyLeaveMul);
        withLogin("stuLibIssued", LeaveLibrary::stuLibIssued);
        withLogin("empLibIssued", LeaveLibrary::empLibIssued);
        withLogin("stuLibHistory", LeaveLibrary::stuLibHistory);
        withLogin("empLibHistory", LeaveLibrary::empLibHistory);
        withLogin("empSearchBook", LeaveLibrary::empSearchBook);
        withLogin("getOESchedules", LeaveLibrary::getOESchedules);
        withLogin("getOEExamInst", LeaveLibrary::getOEExamInst);
        withLogin("getOEExmData", LeaveLibrary::getOEExmData);
        withLogin("stuSubmitOEExam", LeaveLibrary::stuSubmitOEExam);
        // Fees: fee, receipts, online payment; the gateways' return urls are /gw/mobPGResp/<gateway>
        withLogin("stuFee", Fees::stuFee);
        withLogin("stuFeeReceipt", Fees::stuFeeReceipt);   // not named by the app
        withLogin("stuPayOnlineFee", Fees::stuPayOnlineFee);
        raw("getRSAKey", Fees::getRSAKey);
        withLogin("mobPGResp/razorpay", Fees::razorpayResp);
        withLogin("mobPGResp/worldline", Fees::worldlineResp);
        withLogin("mobPGResp/paytm", Fees::paytmResp);
        withLogin("mobPGResp/airpay", Fees::airpayResp);
        raw("mobPGResp/hdfc", Fees::hdfcResp);
        // TeacherAttendance: a section's attendance for a day and its correction; transport pick-up/drop attendance
        withLogin("empUpdateStuAttn", TeacherAttendance::empUpdateStuAttn);   // type=insert / type=update
        withLogin("empDayStuAttn", TeacherAttendance::empDayStuAttn);         // not named by the app
        withLogin("empViewStuAttn", TeacherAttendance::empViewStuAttn);
        withLogin("empRouteVehicles", TeacherAttendance::empRouteVehicles);
        withLogin("stuTptAttDetails", TeacherAttendance::stuTptAttDetails);
        withLogin("updStuTptAttData", TeacherAttendance::updStuTptAttData);
        // StaffLeave: staff's own leave, its approval, and the class teacher's decision on students' leave
        withLogin("empLeaves", StaffLeave::empLeaves);
        withLogin("empOtherLeaves", StaffLeave::empOtherLeaves);
        withLogin("empApplyLeaveMul", StaffLeave::empApplyLeaveMul);
        withLogin("empLeaveBalance", StaffLeave::empLeaveBalance);   // not named by the app
        withLogin("empDelLeaveReq", StaffLeave::empDelLeaveReq);
        withLogin("empAppRejLeave", StaffLeave::empAppRejLeave);
        withLogin("empStuLeaves", StaffLeave::empStuLeaves);
        withLogin("empAppRejStuLeave", StaffLeave::empAppRejStuLeave);
        // Notices: circulars, announcements, downloads, image gallery, the staff's calendar, bus tracking
        withLogin("stuCirculars", Notices::stuCirculars);
        withLogin("admCirculars", Notices::admCirculars);
        withLogin("empCirculars", Notices::empCirculars);
        withLogin("stuUpdCircularRead", Notices::stuUpdCircularRead);
        withLogin("stuAnnouncements", Notices::stuAnnouncements);
        withLogin("tchAnnouncements", Notices::tchAnnouncements);
        withLogin("admAnnouncements", Notices::admAnnouncements);
        withLogin("stuUpdAncRead", Notices::stuUpdAncRead);
        withLogin("admAddAnnouncement", Notices::admAddAnnouncement);
        withLogin("stuDownloads", Notices::stuDownloads);
        withLogin("stuImgGallery", Notices::stuImgGallery);
        withLogin("empImgGallery", Notices::empImgGallery);
        withLogin("empCalendar", Notices::empCalendar);
        withLogin("getTrackUrl", Notices::getTrackUrl);
        // Directory: the staff and student directories (empStuList also a teacher's own students, ut=teacher)
        withLogin("admEmpList", Directory::admEmpList);
        withLogin("empStuList", Directory::empStuList);
        // Dashboards: the management's student, admission, attendance, fee and login dashboards
        withLogin("admStuGenderCount", Dashboards::admStuGenderCount);
        withLogin("admAdmission", Dashboards::admAdmission);
        withLogin("admStuAttendance", Dashboards::admStuAttendance);
        withLogin("admStuFee", Dashboards::admStuFee);
        withLogin("admGetFeeOnDate", Dashboards::admGetFeeOnDate);
        withLogin("admFeeSummary", Dashboards::admFeeSummary);
        withLogin("admLoginInfo", Dashboards::admLoginInfo);
        // StaffMessages: staff's inbox and outbox, writing and replying, the school's mail, groups and class broadcasts
        withLogin("empInbox", StaffMessages::empInbox);
        withLogin("empSentMsg", StaffMessages::empSentMsg);
        withLogin("empReadInboxMsg", StaffMessages::empReadInboxMsg);
        withLogin("empReplyCommMul", StaffMessages::empReplyCommMul);
        withLogin("empComposeCommMul", StaffMessages::empComposeCommMul);
        withLogin("empCommStudents", StaffMessages::empCommStudents);         // not named by the app
        withLogin("empCommDepartments", StaffMessages::empCommDepartments);   // not named by the app
        withLogin("admCommAll", StaffMessages::admCommAll);
        withLogin("empCommGroups", StaffMessages::empCommGroups);
        withLogin("admCommGroups", StaffMessages::admCommGroups);
        withLogin("empCommGroupMsg", StaffMessages::empCommGroupMsg);
        withLogin("empAddCommGroupMsg", StaffMessages::empAddCommGroupMsg);   // not named by the app
        withLogin("empGetClsBrdMsg", StaffMessages::empGetClsBrdMsg);
        withLogin("admGetClsBrdMsg", StaffMessages::admGetClsBrdMsg);
        withLogin("empAddClsBrdMsg", StaffMessages::empAddClsBrdMsg);         // not named by the app
    }

    private static void open(String name, Handler h) {
        ENDPOINTS.put(name, new Endpoint(false, h));
    }

    /** An open endpoint answered as a page, not the envelope: the data text itself, or "!ERROR!" + err. */
    private static void raw(String name, Handler h) {
        open(name, h);
        RAW.add(name);
    }

    static boolean raw(String name) {
        return RAW.contains(name);
    }

    static String rawText(JsonObject answer) {
        return answer.get("status").getAsInt() == 1 ? answer.get("data").getAsString() : "!ERROR!" + answer.get("err").getAsString();
    }

    private static void withLogin(String name, Handler h) {
        ENDPOINTS.put(name, new Endpoint(true, h));
    }

    private Mob() {
    }

    static boolean knows(String name) {
        return ENDPOINTS.containsKey(name);
    }

    static JsonObject call(String name, Map<String, List<String>> params) {
        Req r = new Req(name, params);
        Endpoint e = ENDPOINTS.get(name);
        JsonObject answer;
        if (e == null) {
            answer = failure("Unknown request: " + name);
        } else {
            synchronized (Db.LOCK) {
                try {
                    if (e.checksLogin) {
                        r.user = checkedUser(r.param("un"), r.param("pwd"));
                    }
                    answer = success(e.handler.handle(r));
                    for (Map.Entry<String, JsonElement> f : r.top.entrySet()) {
                        answer.add(f.getKey(), f.getValue());
                    }
                } catch (Fail f) {
                    answer = failure(f.getMessage());
                }
            }
        }
        System.out.println("[school-server] " + name + " un=" + r.param("un") + " -> status "
                + answer.get("status") + (answer.has("err") ? " (" + answer.get("err").getAsString() + ")" : ""));
        return answer;
    }

    // ---------------------------------------------------------------------------------------------
    // Envelope

    static JsonObject success(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.add("data", data);
        return o;
    }

    static JsonObject failure(String err) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("err", err);
        return o;
    }

    private static JsonObject checkedUser(String un, String pwd) {
        JsonObject user = Db.user(un);
        if (user == null || !Db.str(user, "pwd").equals(pwd)) {
            throw new Fail(BAD_LOGIN);
        }
        return user;
    }

    // ---------------------------------------------------------------------------------------------
    // The start: schools, login, logout, changePassword

    /** data: [{url, name, town, logo: {servingUrl}}]. */
    static JsonElement schools(Req r) {
        return Db.list("schools").deepCopy();
    }

    /**
     * data: andVer, session {min, max}, dIcons [{name, code}], clrs [colour], user {uid, type, profile},
     * and per type what SplashActivity / LoginActivity store (see the three profile methods).
     * A login with an imei (the app's sign-in; the homes refresh without one) is recorded, with that device.
     */
    static JsonElement login(Req r) {
        String type = Db.str(r.user, "type");
        JsonObject d = new JsonObject();
        d.add("andVer", Db.root.get("andVer").deepCopy());
        d.add("session", Db.map("session").deepCopy());
        d.add("dIcons", Db.map("tiles").has(type) ? Db.map("tiles").get(type).deepCopy() : new JsonArray());
        d.add("clrs", Db.list("colors").deepCopy());

        JsonObject user = new JsonObject();
        user.add("uid", r.user.get("uid").deepCopy());
        user.addProperty("type", type);
        user.addProperty("un", Db.str(r.user, "un"));
        d.add("user", user);
        switch (type) {
            case "student":
                user.add("profile", studentLogin(r.user, d));
                break;
            case "teacher":
                user.add("profile", teacherLogin(r.user, d));
                break;
            case "admin":
                user.add("profile", adminLogin(r.user, d));
                break;
            default:
                throw new Fail("Unknown user type: " + type);
        }

        if (!r.param("imei").isEmpty()) {
            JsonObject event = logEvent("login", Db.str(r.user, "un"), r.param("imei"));
            Db.map("devices").add(r.param("imei"), event.deepCopy());
        }
        return d;
    }

    /**
     * profile: sid, pid, name, class, section, img, fatherName, motherName, mobileNo, email, address,
     * clsTeacher (name), enrollmentNo {data}; and d.comTeachers [{id, name, designation}] (the section's teachers).
     */
    private static JsonObject studentLogin(JsonObject user, JsonObject d) {
        JsonObject st = Db.byId("students", Db.str(user, "sid"));
        JsonObject sec = Db.byId("sections", Db.str(st, "section"));
        JsonObject p = new JsonObject();
        p.add("sid", st.get("id").deepCopy());
        p.add("pid", st.get("pid").deepCopy());
        p.addProperty("name", Db.str(st, "name"));
        p.addProperty("class", Db.str(Db.byId("classes", Db.str(sec, "classId")), "name"));
        p.addProperty("section", Db.str(sec, "name"));
        for (String k : new String[]{"img", "fatherName", "motherName", "mobileNo", "email", "address"}) {
            p.addProperty(k, Db.str(st, k));
        }
        p.addProperty("clsTeacher", Db.str(Db.byId("employees", Db.str(sec, "classTeacher")), "name"));
        JsonObject enrollment = new JsonObject();
        enrollment.addProperty("data", Db.str(st, "enrollmentNo"));
        p.add("enrollmentNo", enrollment);

        JsonArray teachers = new JsonArray();
        for (JsonElement e : Db.list("employees")) {
            JsonObject emp = e.getAsJsonObject();
            if (teaches(emp).contains(Db.str(sec, "id")) || Db.str(emp, "id").equals(Db.str(sec, "classTeacher"))) {
                JsonObject t = new JsonObject();
                t.add("id", emp.get("id").deepCopy());
                t.addProperty("name", Db.str(emp, "name"));
                t.addProperty("designation", Db.str(emp, "designation"));
                teachers.add(t);
            }
        }
        d.add("comTeachers", teachers);
        return p;
    }

    /**
     * profile: id, name, department (name), designation, img, mobileNo, email, classTeacher {id, str ("VI-A" or "")};
     * d: allClasses/commClasses [{id, name}] and allSections/commSections [{id, name, class_id}] of the
     * sections the teacher teaches or heads, attendanceStatuses, leaveTypes, leaveDayTypes.
     */
    private static JsonObject teacherLogin(JsonObject user, JsonObject d) {
        JsonObject emp = Db.byId("employees", Db.str(user, "eid"));
        Set<String> sectionIds = new LinkedHashSet<>();
        JsonObject headed = null;
        for (JsonElement e : Db.list("sections")) {
            JsonObject sec = e.getAsJsonObject();
            if (Db.str(sec, "classTeacher").equals(Db.str(emp, "id"))) {
                headed = sec;
                sectionIds.add(Db.str(sec, "id"));
            }
        }
        sectionIds.addAll(teaches(emp));
        JsonObject p = staffProfile(emp, true);
        p.addProperty("email", Db.str(emp, "email"));
        JsonObject classTeacher = new JsonObject();
        classTeacher.add("id", headed == null ? new JsonPrimitive("") : headed.get("id").deepCopy());
        classTeacher.addProperty("str", headed == null ? "" : Db.sectionLabel(headed));
        p.add("classTeacher", classTeacher);

        d.add("allClasses", classesOf(sectionIds));
        d.add("allSections", sectionsOf(sectionIds));
        d.add("commClasses", classesOf(sectionIds));
        d.add("commSections", sectionsOf(sectionIds));
        addStaffLists(d);
        return p;
    }

    /**
     * profile: id, name, designation, img, mobileNo; d: departments [{id, name}], allClasses, allSections
     * (the whole school), attendanceStatuses, leaveTypes, leaveDayTypes.
     */
    private static JsonObject adminLogin(JsonObject user, JsonObject d) {
        Set<String> all = new LinkedHashSet<>();
        for (JsonElement e : Db.list("sections")) {
            all.add(Db.str(e.getAsJsonObject(), "id"));
        }
        d.add("departments", Db.list("departments").deepCopy());
        d.add("allClasses", classesOf(all));
        d.add("allSections", sectionsOf(all));
        addStaffLists(d);
        return staffProfile(Db.byId("employees", Db.str(user, "eid")), false);
    }

    /** The ids of the sections an employee teaches ("teaches"), as text. */
    private static Set<String> teaches(JsonObject emp) {
        Set<String> ids = new LinkedHashSet<>();
        if (emp.has("teaches")) {
            for (JsonElement id : emp.getAsJsonArray("teaches")) {
                ids.add(id.getAsString());
            }
        }
        return ids;
    }

    /** id, name, designation, img, mobileNo; with department (its name) for a teacher. */
    private static JsonObject staffProfile(JsonObject emp, boolean withDepartment) {
        JsonObject p = new JsonObject();
        p.add("id", emp.get("id").deepCopy());
        p.addProperty("name", Db.str(emp, "name"));
        if (withDepartment) {
            p.addProperty("department", Db.str(Db.byId("departments", Db.str(emp, "department")), "name"));
        }
        for (String k : new String[]{"designation", "img", "mobileNo"}) {
            p.addProperty(k, Db.str(emp, k));
        }
        return p;
    }

    private static void addStaffLists(JsonObject d) {
        d.add("attendanceStatuses", Db.list("attendanceStatuses").deepCopy());
        d.add("leaveTypes", Db.list("leaveTypes").deepCopy());
        d.add("leaveDayTypes", Db.list("leaveDayTypes").deepCopy());
    }

    /** [{id, name: "VI-A", class_id}] in the seed's order. */
    private static JsonArray sectionsOf(Set<String> ids) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Db.list("sections")) {
            JsonObject sec = e.getAsJsonObject();
            if (ids.contains(Db.str(sec, "id"))) {
                JsonObject s = new JsonObject();
                s.add("id", sec.get("id").deepCopy());
                s.addProperty("name", Db.sectionLabel(sec));
                s.add("class_id", sec.get("classId").deepCopy());
                out.add(s);
            }
        }
        return out;
    }

    /** [{id, name}] of the classes those sections belong to, in the seed's order. */
    private static JsonArray classesOf(Set<String> sectionIds) {
        Set<String> classIds = new LinkedHashSet<>();
        for (String id : sectionIds) {
            classIds.add(Db.str(Db.byId("sections", id), "classId"));
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : Db.list("classes")) {
            if (classIds.contains(Db.str(e.getAsJsonObject(), "id"))) {
                out.add(e.deepCopy());
            }
        }
        return out;
    }

    /** imei: ends that device's login. data: "OK". */
    static JsonElement logout(Req r) {
        String imei = r.param("imei");
        JsonElement device = imei.isEmpty() ? null : Db.map("devices").remove(imei);
        logEvent("logout", device == null ? r.param("un") : Db.str(device.getAsJsonObject(), "un"), imei);
        return new JsonPrimitive("OK");
    }

    /** Appends {event, un, type, imei, via: "mobile", at} to "logins" and returns it. */
    private static JsonObject logEvent(String event, String un, String imei) {
        JsonObject e = new JsonObject();
        e.addProperty("event", event);
        e.addProperty("un", un);
        e.addProperty("type", Db.str(Db.user(un), "type"));
        e.addProperty("imei", imei);
        e.addProperty("via", "mobile");
        e.addProperty("at", LocalDateTime.now().format(TIME));
        Db.list("logins").add(e);
        return e;
    }

    /** un, pwd (the current password), npwd (the new one). Later logins need the new one. */
    static JsonElement changePassword(Req r) {
        JsonObject user = Db.user(r.param("un"));
        if (user == null) {
            throw new Fail(BAD_LOGIN);
        }
        if (!Db.str(user, "pwd").equals(r.param("pwd"))) {
            throw new Fail("Current password is wrong");
        }
        String npwd = r.param("npwd");
        if (npwd.trim().isEmpty()) {
            throw new Fail("New password is empty");
        }
        user.addProperty("pwd", npwd);
        return new JsonPrimitive("Password changed successfully");
    }
}
