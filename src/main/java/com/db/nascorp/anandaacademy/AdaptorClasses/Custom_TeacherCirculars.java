/*
 * Holds the title, text, date and attachment strings of one item through plain accessors. desc
 * starts as an empty string, so getDesc returns "" rather than null until setDesc is called.
 */
package com.db.nascorp.anandaacademy.AdaptorClasses;

public class Custom_TeacherCirculars {
	private String title;
	private String desc="";
	private String cdate;
	private String attatchment;

	public void setCdate(String cdate) {
		this.cdate = cdate;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	
	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	
	
	public String getTitle() {
		return title;
	}
	
	public String getDesc() {
		return desc;
	}
	
	public String getCdate() {
		return cdate;
	}
	
	public void setAttatchment(String attatchment) {
		this.attatchment = attatchment;
	}
	
	public String getAttatchment() {
		return attatchment;
	}
	
	
	/**
	 * file is separate from attatchment; setFile does not change what getAttatchment returns.
	 */
	private String file;
	
	public void setFile(String file) {
		this.file = file;
	}
	
}
