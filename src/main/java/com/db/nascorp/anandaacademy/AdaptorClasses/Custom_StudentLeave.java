/*
 * Holds twelve string values for one record, set and read through plain accessors that store
 * exactly what is passed. Every field starts null, so each getter returns null until its setter is
 * called.
 */
package com.db.nascorp.anandaacademy.AdaptorClasses;

public class Custom_StudentLeave {
	private String id;
	/**
	 * fdate and tdate are kept as raw strings; nothing here parses them or checks one against the
	 * other.
	 */
	private String fdate;
	private String initial;
	private String reason;
	private String enroll;
	private String desc;
	private String appliedon;
	private String img;
	/**
	 * SName differs from the setter's parameter sName only by case, which is why setSName assigns
	 * it without this.
	 */
	private String SName;
	private String classe;
	private String tdate;
	private String section;
	
	public void setId(String id) {
		this.id = id;
	}
	
	public void setFdate(String fdate) {
		this.fdate = fdate;
	}
	
	public void setInitial(String initial) {
		this.initial = initial;
	}
	
	public void setReason(String reason) {
		this.reason = reason;
	}
	
	public void setEnroll(String enroll) {
		this.enroll = enroll;
	}
	
	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	public void setAppliedon(String appliedon) {
		this.appliedon = appliedon;
	}
	
	public void setImg(String img) {
		this.img = img;
	}
	
	
	public void setSName(String sName) {
		SName = sName;
	}
	
	public void setClasse(String classe) {
		this.classe = classe;
	}
	
	public void setTdate(String tdate) {
		this.tdate = tdate;
	}
	
	public void setSection(String section) {
		this.section = section;
	}
	
	public String getSName() {
		return SName;
	}
	public String getEnroll() {
		return enroll;
	}
	
	public String getClasse() {
		return classe;
	}
	
	public String getSection() {
		return section;
	}
	
	public String getFdate() {
		return fdate;
		
	}
	
	public String getTdate() {
		return tdate;
		
	}
	
	public String getImg() {
		return img;
		
	}
	public String getInitial() {
		return initial;
		
	}
	public String getDesc() {
		return desc;
		
	}
	public String getReason() {
		return reason;
		
	}
	
	public String getId() {
		return id;
	}
	
}
