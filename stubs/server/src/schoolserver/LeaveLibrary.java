/*
 * Stand-in for the school's server, which can't be had here (see SchoolServer).
 *
 * This file: students' leave requests, the library (books, issues and returns per user, book search) and
 * the online tests (schedules, instructions, questions, and the answers each student submitted).
 * Seed keys: "studentLeaves" (also read by the class teacher's student-leave list), "libraryBooks",
 * "libraryIssues", "onlineExams"; "oeAnswers" is filled by the calls.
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class LeaveLibrary {
    private static final DateTimeFormatter DMY_IN = DateTimeFormatter.ofPattern("d-M-yyyy");
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final String[] LEAVE_STATUS = {"", "Pending", "Approved", "Rejected"};
    /** Books per page of empSearchBook. */
    static final int SEARCH_PAGE = 3;

    private LeaveLibrary() {
    }

    // ---------------------------------------------------------------------------------------------
    // Who is calling

    /** The calling student's row; the posted sid must be the caller's own. */
    private static JsonObject student(Mob.Req r) {
        if (!Db.str(r.user, "type").equals("student")) {
            throw new Mob.Fail("Only for students");
        }
        if (!r.param("sid").equals(Db.str(r.user, "sid"))) {
            throw new Mob.Fail("Not your student id");
        }
        return Db.byId("students", Db.str(r.user, "sid"));
    }

    /** The calling employee's id; the posted eid must be the caller's own. */
    private static String employee(Mob.Req r) {
        String type = Db.str(r.user, "type");
        if (!type.equals("teacher") && !type.equals("admin")) {
            throw new Mob.Fail("Only for staff");
        }
        if (!r.param("eid").equals(Db.str(r.user, "eid"))) {
            throw new Mob.Fail("Not your employee id");
        }
        return Db.str(r.user, "eid");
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

    // ---------------------------------------------------------------------------------------------
    // Student leave. Rows of "studentLeaves": {id, sid, fromDate, toDate (dd-MM-yyyy), reason, description,
    // appliedOn, statusId (1 pending, 2 approved, 3 rejected), by (the deciding employee's id or ""), remark,
    // attachment (an uploaded file {key, filename, content_type} or null)}.

    /** stuLeaves (un, pwd, sid, pid): the student's requests, newest first: [{id, fromDate, toDate, reason, description, appliedOn, status, by (name)}]. */
    static JsonElement stuLeaves(Mob.Req r) {
        String sid = Db.str(student(r), "id");
        List<JsonObject> rows = Db.where("studentLeaves", "sid", sid);
        rows.sort(Comparator.comparingInt((JsonObject o) -> o.get("id").getAsInt()).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject l : rows) {
            JsonObject o = new JsonObject();
            o.add("id", l.get("id").deepCopy());
            for (String k : new String[]{"fromDate", "toDate", "reason", "description", "appliedOn"}) {
                o.addProperty(k, Db.str(l, k));
            }
            int statusId = l.get("statusId").getAsInt();
            o.addProperty("status", statusId >= 1 && statusId <= 3 ? LEAVE_STATUS[statusId] : "");
            o.addProperty("by", Db.str(Db.byId("employees", Db.str(l, "by")), "name"));
            out.add(o);
        }
        return out;
    }

    /** stuApplyLeaveMul (multipart: un, pwd, sid, fd, td, rsn, desc, uid, optional file "attachment"): a new pending request. */
    static JsonElement stuApplyLeaveMul(Mob.Req r) {
        String sid = Db.str(student(r), "id");
        LocalDate from = date(r.param("fd"), "from date");
        LocalDate to = date(r.param("td"), "to date");
        if (to.isBefore(from)) {
            throw new Mob.Fail("To date can not be before from date");
        }
        if (r.param("rsn").trim().isEmpty()) {
            throw new Mob.Fail("Please enter reason");
        }
        JsonArray leaves = Db.list("studentLeaves");
        JsonObject l = new JsonObject();
        l.addProperty("id", nextId(leaves));
        l.addProperty("sid", Integer.valueOf(sid));
        l.addProperty("fromDate", from.format(DMY));
        l.addProperty("toDate", to.format(DMY));
        l.addProperty("reason", r.param("rsn").trim());
        l.addProperty("description", r.param("desc").trim());
        l.addProperty("appliedOn", LocalDate.now().format(DMY));
        l.addProperty("statusId", 1);
        l.addProperty("by", "");
        l.addProperty("remark", "");
        String attachment = r.param("attachment");
        l.add("attachment", attachment.isEmpty() ? null : new JsonParser().parse(attachment));
        leaves.add(l);
        return new JsonPrimitive("Leave applied successfully");
    }

    // ---------------------------------------------------------------------------------------------
    // Library. "libraryBooks": {id, accessionNo, title, type, library, rack}; "libraryIssues": {id, bookId,
    // sid or eid (the member), issueDate, dueDate, returnDate ("" while issued), all yyyy-MM-dd}.

    private static List<JsonObject> issuesOf(String memberKey, String memberId) {
        List<JsonObject> rows = Db.where("libraryIssues", memberKey, memberId);
        rows.sort(Comparator.comparing((JsonObject o) -> Db.str(o, "issueDate")).reversed());
        return rows;
    }

    /** [{accessionNo, title, issueDate, dueDate}] of the books the member has now. */
    private static JsonArray issued(String memberKey, String memberId) {
        JsonArray out = new JsonArray();
        for (JsonObject issue : issuesOf(memberKey, memberId)) {
            if (Db.str(issue, "returnDate").isEmpty()) {
                JsonObject book = Db.byId("libraryBooks", Db.str(issue, "bookId"));
                JsonObject o = new JsonObject();
                o.addProperty("accessionNo", Db.str(book, "accessionNo"));
                o.addProperty("title", Db.str(book, "title"));
                o.addProperty("issueDate", Db.str(issue, "issueDate"));
                o.addProperty("dueDate", Db.str(issue, "dueDate"));
                out.add(o);
            }
        }
        return out;
    }

    /** [{accessionNo, title, type ("Issued"/"Returned"), date}]: the member's issues and returns, newest first. */
    private static JsonArray history(String memberKey, String memberId) {
        List<JsonObject> events = new ArrayList<>();
        for (JsonObject issue : issuesOf(memberKey, memberId)) {
            JsonObject book = Db.byId("libraryBooks", Db.str(issue, "bookId"));
            events.add(event(book, "Issued", Db.str(issue, "issueDate")));
            if (!Db.str(issue, "returnDate").isEmpty()) {
                events.add(event(book, "Returned", Db.str(issue, "returnDate")));
            }
        }
        events.sort(Comparator.comparing((JsonObject o) -> Db.str(o, "date")).reversed());
        JsonArray out = new JsonArray();
        events.forEach(out::add);
        return out;
    }

    private static JsonObject event(JsonObject book, String type, String date) {
        JsonObject o = new JsonObject();
        o.addProperty("accessionNo", Db.str(book, "accessionNo"));
        o.addProperty("title", Db.str(book, "title"));
        o.addProperty("type", type);
        o.addProperty("date", date);
        return o;
    }

    /** stuLibIssued (un, pwd, sid, pid): the student's books now issued. */
    static JsonElement stuLibIssued(Mob.Req r) {
        return issued("sid", Db.str(student(r), "id"));
    }

    /** empLibIssued (un, pwd, eid): the employee's books now issued. */
    static JsonElement empLibIssued(Mob.Req r) {
        return issued("eid", employee(r));
    }

    /** stuLibHistory (un, pwd, sid, pid). */
    static JsonElement stuLibHistory(Mob.Req r) {
        return history("sid", Db.str(student(r), "id"));
    }

    /** empLibHistory (un, pwd, eid). */
    static JsonElement empLibHistory(Mob.Req r) {
        return history("eid", employee(r));
    }

    /**
     * empSearchBook (un, pwd, cursor = page from 0, fts = text in the title or accession no, "" for all):
     * {books: [{id, accessionNo, title, status ("Issued"/"Available"), library, rack, type}]}, SEARCH_PAGE a page.
     */
    static JsonElement empSearchBook(Mob.Req r) {
        int page;
        try {
            page = Math.max(0, Integer.parseInt(r.param("cursor").trim()));
        } catch (NumberFormatException e) {
            page = 0;
        }
        String fts = r.param("fts").trim().toLowerCase();
        Set<String> issuedBookIds = new HashSet<>();
        for (JsonElement e : Db.list("libraryIssues")) {
            if (Db.str(e.getAsJsonObject(), "returnDate").isEmpty()) {
                issuedBookIds.add(Db.str(e.getAsJsonObject(), "bookId"));
            }
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : Db.list("libraryBooks")) {
            JsonObject b = e.getAsJsonObject();
            if (Db.str(b, "title").toLowerCase().contains(fts) || Db.str(b, "accessionNo").toLowerCase().contains(fts)) {
                found.add(b);
            }
        }
        JsonArray books = new JsonArray();
        for (int i = page * SEARCH_PAGE; i < Math.min(found.size(), (page + 1) * SEARCH_PAGE); i++) {
            JsonObject b = found.get(i).deepCopy();
            b.addProperty("status", issuedBookIds.contains(Db.str(b, "id")) ? "Issued" : "Available");
            books.add(b);
        }
        JsonObject d = new JsonObject();
        d.add("books", books);
        return d;
    }

    // ---------------------------------------------------------------------------------------------
    // Online tests. "onlineExams": {id, publishId, sections [ids], title, date, subject, duration, time,
    // instructions [text], questions [{id, question, multiple (several options may be right), options [{id,
    // option, image (optional) {filename, content_type, servingUrl}}]}]}. "oeAnswers": {sid, examId, publishId,
    // answers [{id (question), options [option ids]}], submittedOn}.

    private static JsonObject examOf(JsonObject student, String publishId, String id) {
        for (JsonElement e : Db.list("onlineExams")) {
            JsonObject exam = e.getAsJsonObject();
            if (Db.str(exam, "publishId").equals(publishId) && (id == null || Db.str(exam, "id").equals(id))
                    && forSection(exam, Db.str(student, "section"))) {
                return exam;
            }
        }
        throw new Mob.Fail("No such test");
    }

    private static boolean forSection(JsonObject exam, String section) {
        for (JsonElement s : exam.getAsJsonArray("sections")) {
            if (s.getAsString().equals(section)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject schedule(JsonObject exam) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "publishId", "title", "date", "subject", "duration", "time"}) {
            o.addProperty(k, Db.str(exam, k));
        }
        return o;
    }

    /** getOESchedules (un, pwd, sid): {exams: [{id, publishId, title, date, subject, duration, time}]} of the student's section. */
    static JsonElement getOESchedules(Mob.Req r) {
        String section = Db.str(student(r), "section");
        JsonArray exams = new JsonArray();
        for (JsonElement e : Db.list("onlineExams")) {
            if (forSection(e.getAsJsonObject(), section)) {
                exams.add(schedule(e.getAsJsonObject()));
            }
        }
        JsonObject d = new JsonObject();
        d.add("exams", exams);
        return d;
    }

    /** getOEExamInst (un, pwd, publishId): {instructions: [{instruction}]} (the app sends no sid here). */
    static JsonElement getOEExamInst(Mob.Req r) {
        if (!Db.str(r.user, "type").equals("student")) {
            throw new Mob.Fail("Only for students");
        }
        JsonObject exam = examOf(Db.byId("students", Db.str(r.user, "sid")), r.param("publishId"), null);
        JsonArray instructions = new JsonArray();
        for (JsonElement i : exam.getAsJsonArray("instructions")) {
            JsonObject o = new JsonObject();
            o.add("instruction", i.deepCopy());
            instructions.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("instructions", instructions);
        return d;
    }

    /**
     * getOEExmData (un, pwd, sid, publishId, id): {exams: [the test], questions: [{id, question, multiple, statusId
     * (2 answered in the saved submission, else 3 not visited), options: [{id, option, image, selected}]}]}.
     */
    static JsonElement getOEExmData(Mob.Req r) {
        JsonObject student = student(r);
        JsonObject exam = examOf(student, r.param("publishId"), r.param("id"));
        JsonObject saved = savedAnswers(Db.str(student, "id"), Db.str(exam, "id"));
        JsonArray questions = new JsonArray();
        for (JsonElement e : exam.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject().deepCopy();
            Set<String> chosen = chosen(saved, Db.str(q, "id"));
            for (JsonElement o : q.getAsJsonArray("options")) {
                o.getAsJsonObject().addProperty("selected", chosen.contains(Db.str(o.getAsJsonObject(), "id")));
            }
            q.addProperty("statusId", chosen.isEmpty() ? 3 : 2);
            questions.add(q);
        }
        JsonArray exams = new JsonArray();
        exams.add(schedule(exam));
        JsonObject d = new JsonObject();
        d.add("exams", exams);
        d.add("questions", questions);
        return d;
    }

    private static JsonObject savedAnswers(String sid, String examId) {
        for (JsonElement e : Db.list("oeAnswers")) {
            JsonObject a = e.getAsJsonObject();
            if (Db.str(a, "sid").equals(sid) && Db.str(a, "examId").equals(examId)) {
                return a;
            }
        }
        return null;
    }

    private static Set<String> chosen(JsonObject saved, String questionId) {
        Set<String> ids = new HashSet<>();
        if (saved != null) {
            for (JsonElement e : saved.getAsJsonArray("answers")) {
                if (Db.str(e.getAsJsonObject(), "id").equals(questionId)) {
                    e.getAsJsonObject().getAsJsonArray("options").forEach(o -> ids.add(o.getAsString()));
                }
            }
        }
        return ids;
    }

    /**
     * stuSubmitOEExam (un, pwd, sid, publishId, id, answers = JSON [{id (question), options [option ids]}]):
     * keeps the student's answers to the test (a new submission replaces the earlier one).
     */
    static JsonElement stuSubmitOEExam(Mob.Req r) {
        JsonObject student = student(r);
        JsonObject exam = examOf(student, r.param("publishId"), r.param("id"));
        JsonArray answers;
        try {
            answers = new JsonParser().parse(r.param("answers")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Mob.Fail("No answers sent");
        }
        JsonArray kept = new JsonArray();
        for (JsonElement e : answers) {
            JsonObject a = e.getAsJsonObject();
            JsonObject question = null;
            for (JsonElement q : exam.getAsJsonArray("questions")) {
                if (Db.str(q.getAsJsonObject(), "id").equals(Db.str(a, "id"))) {
                    question = q.getAsJsonObject();
                }
            }
            if (question == null) {
                throw new Mob.Fail("No such question: " + Db.str(a, "id"));
            }
            Set<String> optionIds = new HashSet<>();
            question.getAsJsonArray("options").forEach(o -> optionIds.add(Db.str(o.getAsJsonObject(), "id")));
            JsonArray options = new JsonArray();
            for (JsonElement o : a.getAsJsonArray("options")) {
                if (!optionIds.contains(o.getAsString())) {
                    throw new Mob.Fail("No such option: " + o.getAsString());
                }
                options.add(o.getAsInt());
            }
            if (options.size() > 1 && !question.get("multiple").getAsBoolean()) {
                throw new Mob.Fail("Only one option may be chosen for question " + Db.str(question, "id"));
            }
            JsonObject k = new JsonObject();
            k.add("id", question.get("id").deepCopy());
            k.add("options", options);
            kept.add(k);
        }
        JsonArray all = Db.list("oeAnswers");
        JsonObject saved = savedAnswers(Db.str(student, "id"), Db.str(exam, "id"));
        if (saved != null) {
            all.remove(saved);
        }
        JsonObject s = new JsonObject();
        s.add("sid", student.get("id").deepCopy());
        s.add("examId", exam.get("id").deepCopy());
        s.add("publishId", exam.get("publishId").deepCopy());
        s.add("answers", kept);
        s.addProperty("submittedOn", LocalDate.now().format(DMY));
        all.add(s);
        return new JsonPrimitive("Answers submitted successfully");
    }
}
