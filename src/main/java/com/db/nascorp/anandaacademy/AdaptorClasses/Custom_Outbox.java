/*
 * Holds five string values for one row, written and read through plain accessors with no checks or
 * conversion. Every field stays null until its setter runs, and only the default constructor
 * exists.
 */
package com.db.nascorp.anandaacademy.AdaptorClasses;

public class Custom_Outbox {

	private String toSent;
	private String subject;
	private String senton;
	private String image;
	private String messid;
	
	
	public void setToSent(String toSent) {
		this.toSent = toSent;
	}
	public void setMessid(String messid) {
		this.messid = messid;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public void setImage(String image) {
		this.image = image;
	}
	
	
	public void setSenton(String senton) {
		this.senton = senton;
	}
	public String getToSent() {
		return toSent;
	}
	public String getSubject() {
		return subject;
	}
	public String getSenton() {
		return senton;
	}
	public String getImage() {
		return image;
	}
	public String getMessid() {
		return messid;
	}
	
	
	
}
