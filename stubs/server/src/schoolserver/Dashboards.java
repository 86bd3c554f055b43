/*
 * Stand-in for the school's server, which can't be had here (see SchoolServer).
 *
 * This file: the management's dashboards, each computed from the data when asked: the students by class and
 * gender (admStuGenderCount), the session's admissions by month, class and source of information
 * (admAdmission), a day's attendance by section (admStuAttendance), the fee received by date, mode and head
 * and what is pending by class (admStuFee, admGetFeeOnDate, admFeeSummary; the ledgers of Fees), and the web
 * and mobile sign-ins of staff and students by date (admLoginInfo, from "logins", which each login call with
 * an imei adds to). Only for the management. Dates the app sends are d-M-yyyy.
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

final class Dashboards {
    private static final DateTimeFormatter APP_DATE = DateTimeFormatter.ofPattern("d-M-yyyy");
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("MMM yyyy", Locale.ENGLISH);

    private Dashboards() {
    }

    private static void checkAdmin(Mob.Req r) {
        if (!Db.str(r.user, "type").equals("admin")) {
            throw new Mob.Fail("Only for the school's management");
        }
    }

    /** The posted d-M-yyyy date. */
    private static LocalDate date(Mob.Req r, String key) {
        try {
            return LocalDate.parse(r.param(key).trim(), APP_DATE);
        } catch (DateTimeParseException e) {
            throw new Mob.Fail("Please choose a valid date");
        }
    }

    private static String classOf(JsonObject student) {
        return Db.str(Db.byId("sections", Db.str(student, "section")), "classId");
    }

    private static JsonArray classNames() {
        JsonArray names = new JsonArray();
        for (JsonElement c : Db.list("classes")) {
            names.add(Db.str(c.getAsJsonObject(), "name"));
        }
        return names;
    }

    private static JsonObject series(String name, int[] values) {
        JsonObject s = new JsonObject();
        s.addProperty("name", name);
        JsonArray data = new JsonArray();
        for (int v : values) {
            data.add(v);
        }
        s.add("data", data);
        return s;
    }

    private static int classIndex(String classId) {
        JsonArray classes = Db.list("classes");
        for (int i = 0; i < classes.size(); i++) {
            if (Db.str(classes.get(i).getAsJsonObject(), "id").equals(classId)) {
                return i;
            }
        }
        return -1;
    }

    // ---------------------------------------------------------------------------------------------
    // Students by class and gender

    /**
     * admStuGenderCount (un, pwd). data: {total {all, boy, girl, trans}, data [Boys, Girls, Transgender, Total:
     * {name, data [one count per class]}], categories [class names]}. Gender M, F, or any other (transgender).
     */
    static JsonElement admStuGenderCount(Mob.Req r) {
        checkAdmin(r);
        int n = Db.list("classes").size();
        int[] boys = new int[n];
        int[] girls = new int[n];
        int[] trans = new int[n];
        int[] all = new int[n];
        for (JsonElement e : Db.list("students")) {
            JsonObject st = e.getAsJsonObject();
            int c = classIndex(classOf(st));
            String gender = Db.str(st, "gender");
            (gender.equals("M") ? boys : gender.equals("F") ? girls : trans)[c]++;
            all[c]++;
        }
        JsonObject total = new JsonObject();
        total.addProperty("all", sum(all));
        total.addProperty("boy", sum(boys));
        total.addProperty("girl", sum(girls));
        total.addProperty("trans", sum(trans));
        JsonArray data = new JsonArray();
        data.add(series("Boys", boys));
        data.add(series("Girls", girls));
        data.add(series("Transgender", trans));
        data.add(series("Total", all));
        JsonObject d = new JsonObject();
        d.add("total", total);
        d.add("data", data);
        d.add("categories", classNames());
        return d;
    }

    private static int sum(int[] values) {
        int s = 0;
        for (int v : values) {
            s += v;
        }
        return s;
    }

    // ---------------------------------------------------------------------------------------------
    // Admissions

    /**
     * admAdmission (un, pwd, date). The session's admissions up to that date, by month (from the session's first
     * month to the date's): data: {admChart {title, xAxis [months "MMM yyyy"], data [admissions]}, soiChart
     * {data [{name: source, y}]}, admTable [{name: month, data [one count per class, total]}], soiTable [{name:
     * class or "Total", data [one count per admissionSources entry]}]}.
     */
    static JsonElement admAdmission(Mob.Req r) {
        checkAdmin(r);
        LocalDate upTo = date(r, "date");
        JsonObject session = Db.map("session");
        LocalDate from = LocalDate.parse(Db.str(session, "min"));
        LocalDate max = LocalDate.parse(Db.str(session, "max"));
        if (upTo.isAfter(max)) {
            upTo = max;
        }
        JsonArray sources = Db.list("admissionSources");
        int classes = Db.list("classes").size();
        Map<YearMonth, int[]> byMonth = new LinkedHashMap<>();
        for (YearMonth m = YearMonth.from(from); !m.isAfter(YearMonth.from(upTo)); m = m.plusMonths(1)) {
            byMonth.put(m, new int[classes + 1]);
        }
        int[][] bySource = new int[classes + 1][sources.size()];
        for (JsonElement e : Db.list("admissions")) {
            JsonObject a = e.getAsJsonObject();
            LocalDate day = LocalDate.parse(Db.str(a, "date"));
            if (day.isBefore(from) || day.isAfter(upTo)) {
                continue;
            }
            int c = classIndex(Db.str(a, "classId"));
            int[] month = byMonth.get(YearMonth.from(day));
            month[c]++;
            month[classes]++;
            for (int s = 0; s < sources.size(); s++) {
                if (sources.get(s).getAsString().equals(Db.str(a, "source"))) {
                    bySource[c][s]++;
                    bySource[classes][s]++;
                }
            }
        }

        JsonArray xAxis = new JsonArray();
        JsonArray counts = new JsonArray();
        JsonArray admTable = new JsonArray();
        for (Map.Entry<YearMonth, int[]> m : byMonth.entrySet()) {
            String label = m.getKey().format(MONTH);
            xAxis.add(label);
            counts.add(m.getValue()[classes]);
            admTable.add(series(label, m.getValue()));
        }
        JsonObject admChart = new JsonObject();
        admChart.addProperty("title", "Admissions");
        admChart.add("xAxis", xAxis);
        admChart.add("data", counts);

        JsonArray pie = new JsonArray();
        for (int s = 0; s < sources.size(); s++) {
            JsonObject slice = new JsonObject();
            slice.addProperty("name", sources.get(s).getAsString());
            slice.addProperty("y", bySource[classes][s]);
            pie.add(slice);
        }
        JsonObject soiChart = new JsonObject();
        soiChart.add("data", pie);

        JsonArray soiTable = new JsonArray();
        JsonArray names = classNames();
        for (int c = 0; c <= classes; c++) {
            soiTable.add(series(c < classes ? names.get(c).getAsString() : "Total", bySource[c]));
        }

        JsonObject d = new JsonObject();
        d.add("admChart", admChart);
        d.add("soiChart", soiChart);
        d.add("admTable", admTable);
        d.add("soiTable", soiTable);
        return d;
    }

    // ---------------------------------------------------------------------------------------------
    // Attendance of a day

    /**
     * admStuAttendance (un, pwd, date). data: {total {p, a, l, t}, sections [{name "VI-A", p, a, l, t}]}: present
     * (Present or Late), absent and on leave in that day's attendance, t the section's students.
     */
    static JsonElement admStuAttendance(Mob.Req r) {
        checkAdmin(r);
        String day = date(r, "date").toString();
        int[] total = new int[4];
        JsonArray sections = new JsonArray();
        for (JsonElement e : Db.list("sections")) {
            JsonObject sec = e.getAsJsonObject();
            int[] counts = new int[4];
            counts[3] = Db.where("students", "section", Db.str(sec, "id")).size();
            for (JsonObject record : Db.where("attendance", "section", Db.str(sec, "id"))) {
                if (!Db.str(record, "date").equals(day)) {
                    continue;
                }
                for (JsonElement s : record.getAsJsonArray("students")) {
                    String status = Db.str(Db.byId("attendanceStatuses", Db.str(s.getAsJsonObject(), "status")), "name");
                    if (status.equals("Present") || status.equals("Late")) {
                        counts[0]++;
                    } else if (status.equals("Absent")) {
                        counts[1]++;
                    } else if (status.equals("Leave")) {
                        counts[2]++;
                    }
                }
            }
            JsonObject row = attendance(counts);
            row.addProperty("name", Db.sectionLabel(sec));
            sections.add(row);
            for (int i = 0; i < 4; i++) {
                total[i] += counts[i];
            }
        }
        JsonObject d = new JsonObject();
        d.add("total", attendance(total));
        d.add("sections", sections);
        return d;
    }

    private static JsonObject attendance(int[] counts) {
        JsonObject o = new JsonObject();
        o.addProperty("p", counts[0]);
        o.addProperty("a", counts[1]);
        o.addProperty("l", counts[2]);
        o.addProperty("t", counts[3]);
        return o;
    }

    // ---------------------------------------------------------------------------------------------
    // Fee

    /** The dashboard's name of a payment's mode (the app's mode keys). */
    private static String mode(JsonObject payment) {
        String mode = Db.str(payment, "mode");
        if (mode.startsWith("Online")) {
            return "Online";
        }
        return mode.equals("Card") ? "Credit/Debit Card" : mode;
    }

    /** {total, modes {mode: amount}} of the payments received that day (only the modes used that day). */
    private static JsonObject onDate(LocalDate day) {
        Map<String, Integer> modes = new LinkedHashMap<>();
        int total = 0;
        for (JsonElement e : Db.list("feePayments")) {
            JsonObject pay = e.getAsJsonObject();
            if (Db.str(pay, "date").equals(day.toString())) {
                modes.merge(mode(pay), pay.get("amount").getAsInt(), Integer::sum);
                total += pay.get("amount").getAsInt();
            }
        }
        JsonObject m = new JsonObject();
        for (Map.Entry<String, Integer> e : modes.entrySet()) {
            m.addProperty(e.getKey(), e.getValue());
        }
        JsonObject d = new JsonObject();
        d.addProperty("total", total);
        d.add("modes", m);
        return d;
    }

    /** Every student's fee ledger. */
    private static List<Fees.Ledger> ledgers() {
        List<Fees.Ledger> all = new ArrayList<>();
        for (JsonElement e : Db.list("students")) {
            all.add(new Fees.Ledger(e.getAsJsonObject()));
        }
        return all;
    }

    /** What the payments covered of each head, in feeHeads order. */
    private static Map<String, Integer> collectedByHead(List<Fees.Ledger> ledgers) {
        Map<String, Integer> byHead = new LinkedHashMap<>();
        for (JsonElement h : Db.list("feeHeads")) {
            byHead.put(Db.str(h.getAsJsonObject(), "name"), 0);
        }
        for (Fees.Ledger l : ledgers) {
            for (List<JsonObject> lines : l.covered.values()) {
                for (JsonObject line : lines) {
                    byHead.merge(Db.str(line.getAsJsonObject("head"), "name"), line.get("amount").getAsInt(), Integer::sum);
                }
            }
        }
        return byHead;
    }

    /** Per class (classes order): {receivable, received} over the session, from the students' ledgers. */
    private static int[][] byClass(List<Fees.Ledger> ledgers) {
        int[][] rows = new int[Db.list("classes").size()][2];
        JsonArray students = Db.list("students");
        for (int i = 0; i < students.size(); i++) {
            Fees.Ledger l = ledgers.get(i);
            int c = classIndex(classOf(students.get(i).getAsJsonObject()));
            rows[c][0] += Fees.Ledger.total(l.charges, "amount");
            rows[c][1] += Fees.Ledger.total(l.payments, "amount");
        }
        return rows;
    }

    /**
     * admStuFee (un, pwd). data: {today {total, modes}, totalCollection [{name: head, y: received}], pending
     * {data [{name, data [the session's fee still to pay, one per class]}], categories [class names]}}.
     */
    static JsonElement admStuFee(Mob.Req r) {
        checkAdmin(r);
        List<Fees.Ledger> ledgers = ledgers();
        JsonArray collection = new JsonArray();
        for (Map.Entry<String, Integer> e : collectedByHead(ledgers).entrySet()) {
            JsonObject slice = new JsonObject();
            slice.addProperty("name", e.getKey());
            slice.addProperty("y", e.getValue());
            collection.add(slice);
        }
        int[][] classes = byClass(ledgers);
        int[] pending = new int[classes.length];
        for (int c = 0; c < classes.length; c++) {
            pending[c] = classes[c][0] - classes[c][1];
        }
        JsonArray series = new JsonArray();
        series.add(series("Pending", pending));
        JsonObject p = new JsonObject();
        p.add("data", series);
        p.add("categories", classNames());

        JsonObject d = new JsonObject();
        d.add("today", onDate(LocalDate.now()));
        d.add("totalCollection", collection);
        d.add("pending", p);
        return d;
    }

    /** admGetFeeOnDate (un, pwd, dt). data: {total, modes {mode: amount}} received that day. */
    static JsonElement admGetFeeOnDate(Mob.Req r) {
        checkAdmin(r);
        return onDate(date(r, "dt"));
    }

    /**
     * admFeeSummary (un, pwd). data: {asOnDate {pending (what is left of the charges of the periods begun by
     * today), collected (received up to today)}, collection {total, fine, details [{name: head, amount, fine}]},
     * summary {receivable, received, pending, details [{name: class, receivable, received, pending}]}} over the
     * session. No fines are kept, so fines are 0.
     */
    static JsonElement admFeeSummary(Mob.Req r) {
        checkAdmin(r);
        List<Fees.Ledger> ledgers = ledgers();
        String today = LocalDate.now().toString();
        int duePending = 0;
        int collected = 0;
        for (Fees.Ledger l : ledgers) {
            for (JsonObject c : l.charges) {
                if (Db.str(c.getAsJsonObject("period"), "from").compareTo(today) <= 0) {
                    duePending += c.get("left").getAsInt();
                }
            }
            for (JsonObject pay : l.payments) {
                if (Db.str(pay, "date").compareTo(today) <= 0) {
                    collected += pay.get("amount").getAsInt();
                }
            }
        }
        JsonObject asOnDate = new JsonObject();
        asOnDate.addProperty("pending", duePending);
        asOnDate.addProperty("collected", collected);

        JsonArray heads = new JsonArray();
        int collectionTotal = 0;
        for (Map.Entry<String, Integer> e : collectedByHead(ledgers).entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("name", e.getKey());
            row.addProperty("amount", e.getValue());
            row.addProperty("fine", 0);
            heads.add(row);
            collectionTotal += e.getValue();
        }
        JsonObject collection = new JsonObject();
        collection.addProperty("total", collectionTotal);
        collection.addProperty("fine", 0);
        collection.add("details", heads);

        int[][] classes = byClass(ledgers);
        JsonArray names = classNames();
        JsonArray rows = new JsonArray();
        int receivable = 0;
        int received = 0;
        for (int c = 0; c < classes.length; c++) {
            JsonObject row = new JsonObject();
            row.addProperty("name", names.get(c).getAsString());
            row.addProperty("receivable", classes[c][0]);
            row.addProperty("received", classes[c][1]);
            row.addProperty("pending", classes[c][0] - classes[c][1]);
            rows.add(row);
            receivable += classes[c][0];
            received += classes[c][1];
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("receivable", receivable);
        summary.addProperty("received", received);
        summary.addProperty("pending", receivable - received);
        summary.add("details", rows);

        JsonObject d = new JsonObject();
        d.add("asOnDate", asOnDate);
        d.add("collection", collection);
        d.add("summary", summary);
        return d;
    }

    // ---------------------------------------------------------------------------------------------
    // Sign-ins

    /**
     * admLoginInfo (un, pwd, fd, td: d-M-yyyy, "" for no bound). data: {employee [{name: "Web", data}, {name:
     * "Mobile", data}], student [the same], categories [dates dd-MM-yyyy]}: the logins of staff (teachers and the
     * management) and of students on each date that has any, oldest first.
     */
    static JsonElement admLoginInfo(Mob.Req r) {
        checkAdmin(r);
        LocalDate from = r.param("fd").trim().isEmpty() ? LocalDate.MIN : date(r, "fd");
        LocalDate to = r.param("td").trim().isEmpty() ? LocalDate.MAX : date(r, "td");
        // date -> {staff web, staff mobile, students web, students mobile}
        TreeMap<LocalDate, int[]> byDate = new TreeMap<>();
        for (JsonElement e : Db.list("logins")) {
            JsonObject login = e.getAsJsonObject();
            if (!Db.str(login, "event").equals("login")) {
                continue;
            }
            LocalDate day = LocalDate.parse(Db.str(login, "at").substring(0, 10));
            if (day.isBefore(from) || day.isAfter(to)) {
                continue;
            }
            int column = (Db.str(login, "type").equals("student") ? 2 : 0) + (Db.str(login, "via").equals("web") ? 0 : 1);
            byDate.computeIfAbsent(day, k -> new int[4])[column]++;
        }
        int n = byDate.size();
        int[][] columns = new int[4][n];
        JsonArray categories = new JsonArray();
        int i = 0;
        for (Map.Entry<LocalDate, int[]> e : byDate.entrySet()) {
            categories.add(e.getKey().format(DMY));
            for (int c = 0; c < 4; c++) {
                columns[c][i] = e.getValue()[c];
            }
            i++;
        }
        JsonArray employee = new JsonArray();
        employee.add(series("Web", columns[0]));
        employee.add(series("Mobile", columns[1]));
        JsonArray student = new JsonArray();
        student.add(series("Web", columns[2]));
        student.add(series("Mobile", columns[3]));
        JsonObject d = new JsonObject();
        d.add("employee", employee);
        d.add("student", student);
        d.add("categories", categories);
        return d;
    }
}
