/*
 * Holds the string values of one record, set and read through plain accessors without parsing or
 * validation. date and dates, and classe and aClass, are separate fields that never share a value.
 */
package com.db.nascorp.anandaacademy.AdaptorClasses;

public class Custom_Remark {
	private String id;
	private String categary;
	private String date;
	/**
	 * remark and desc start as empty strings, so their getters return "" rather than null until
	 * set; the other fields start null.
	 */
	private String remark = "";
	private String desc = "";
	private String givenBy;
	private String type;
	private String enrollno;
	private String SName;
	private String section;
	private String classe;
	private String dates;
	private String title;
	private String attatch;
	private String aClass;
	
	public void setId(String id) {
		this.id = id;
	}
	public void setGivenBy(String givenBy) {
		this.givenBy = givenBy;
	}
	public void setCategary(String categary) {
		this.categary = categary;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setDate(String date) {
		this.date = date;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	public String getType() {
		return type;
	}
	
	public String getCategary() {
		return categary;
	}
	
	public String getDate() {
		return date;
	}
	
	public String getGivenBy() {
		return givenBy;
	}
	public String getRemark() {
		return remark;
	}
	
	public void setEnrollno(String enrollno) {
		this.enrollno = enrollno;
	}
	/**
	 * The parameter is sName and the field SName, so the two differ by case and no this. qualifier
	 * is needed.
	 */
	public void setSName(String sName) {
		SName = sName;
	}
	
	
	/**
	 * Writes aClass, not classe. getClasse returns only what setClasse stored, so a value meant to
	 * be read back must go through setClasse.
	 */
	public void setClass(String aClass) {
	this.aClass = aClass;
	}
	
	
	public void setSection(String section) {
		this.section = section;
	}
	
	public String getSName() {
		return SName;
	}
	public String getSection() {
		return section;
	}
	public void setClasse(String classe) {
		this.classe = classe;
	}
	public String getClasse() {
		return classe;
	}
	
	public String getEnrollno() {
		return enrollno;
	}
	
	
	public void setTitle(String title) {
		this.title = title;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setDates(String dates) {
		this.dates = dates;
	}
	
	public void setAttatch(String attatch) {
		this.attatch = attatch;
	}
	
	public String getDates() {
		return dates;
	}
	public String getTitle() {
		return title;
	}
	public String getDesc() {
		return desc;
	}
	
	public String getAttatch() {
		return attatch;
	}
	
}
