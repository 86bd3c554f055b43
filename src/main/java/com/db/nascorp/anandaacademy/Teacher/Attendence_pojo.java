/*
 * Plain value holder with one getter and one setter per field and no logic. Nothing is validated,
 * parsed or derived, so each String stays null and each boolean stays false until its setter is
 * called. Accessors keep the underscored field names, such as get_route_id and set_picked_boolean.
 */
package com.db.nascorp.anandaacademy.Teacher;

/**
 * One transport row: a route/vehicle summary (route, vehicle, dropped, picked) or one student's
 * pick-up/drop record (stations, picked/dropped flags, student name, class-section, enrollment,
 * image URL or "abc" when there is none). id is the row's index in the server's list.
 */
public class Attendence_pojo {
    /**
     * Kept as text even though it is an index; nothing here converts it to a number.
     */
    private String id;
    private String route_id;
    private String route_name;
    private String vehicle_id;
    private String vehicle_name;
    /**
     * Text form of the drop value. It is independent of dropped_boolean: each has its own setter,
     * and nothing here keeps the two in step.
     */
    private String dropped;
    /**
     * Text form of the pick value. It is independent of picked_boolean: each has its own setter,
     * and nothing here keeps the two in step.
     */
    private String picked;
    private String dropped_station;
    private String picked_station;
    /**
     * Defaults to false; only set_dropped_boolean changes it.
     */
    private boolean dropped_boolean;
    /**
     * Defaults to false; only set_picked_boolean changes it.
     */
    private boolean picked_boolean;
    private String stu_name;
    private String stu_class_sect;
    private String enrollment;
    /**
     * Stored exactly as given. Nothing here tests for the "abc" marker, so get_stu_image returns
     * it like any other URL.
     */
    private String stu_image;

    public String get_id() {
        return id;
    }

    public void set_id(String id) {
        this.id = id;
    }

    public String get_route_id() {
        return route_id;
    }

    public void set_route_id(String route_id) {
        this.route_id = route_id;
    }

    public String get_route_name() {
        return route_name;
    }

    public void set_route_name(String route_name) {
        this.route_name = route_name;
    }

    public String get_vehicle_id() {
        return vehicle_id;
    }

    public void set_vehicle_id(String vehicle_id) {
        this.vehicle_id = vehicle_id;
    }

    public String get_vehicle_name() {
        return vehicle_name;
    }

    public void set_vehicle_name(String vehicle_name) {
        this.vehicle_name = vehicle_name;
    }

    public String get_dropped() {
        return dropped;
    }

    public void set_dropped(String dropped) {
        this.dropped = dropped;
    }

    public String get_picked() {
        return picked;
    }

    public void set_picked(String picked) {
        this.picked = picked;
    }

    public String get_dropped_station() {
        return dropped_station;
    }

    public void set_dropped_station(String dropped_station) {
        this.dropped_station = dropped_station;
    }

    public String get_picked_station() {
        return picked_station;
    }

    public void set_picked_station(String picked_station) {
        this.picked_station = picked_station;
    }

    public boolean get_dropped_boolean() {
        return dropped_boolean;
    }

    public void set_dropped_boolean(boolean dropped_boolean) {
        this.dropped_boolean = dropped_boolean;
    }

    public boolean get_picked_boolean() {
        return picked_boolean;
    }

    public void set_picked_boolean(boolean picked_boolean) {
        this.picked_boolean = picked_boolean;
    }

    public String get_stu_name() {
        return stu_name;
    }

    public void set_stu_name(String stu_name) {
        this.stu_name = stu_name;
    }

    public String get_stu_class_sect() {
        return stu_class_sect;
    }

    public void set_stu_class_sect(String stu_class_sect) {
        this.stu_class_sect = stu_class_sect;
    }

    public String get_enrollment() {
        return enrollment;
    }

    public void set_enrollment(String enrollment) {
        this.enrollment = enrollment;
    }

    public String get_stu_image() {
        return stu_image;
    }

    public void set_stu_image(String stu_image) {
        this.stu_image = stu_image;
    }
}
