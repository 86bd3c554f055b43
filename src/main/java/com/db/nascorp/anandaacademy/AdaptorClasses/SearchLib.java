/*
 * Holds the strings of one search result. SearchLibraryAdaptor reads accesNo, title, library,
 * status and rack through the five getters, while id and type are written by setters only. Nothing
 * is validated, and an unset field reads as null.
 */
package com.db.nascorp.anandaacademy.AdaptorClasses;

public class SearchLib {
	private String id;
	private String title;
	private String accesNo;
	private String status;
	private String library;
	private String rack;
	private String type;
	
	public void setType(String type) {
		this.type = type;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public void setAccesNo(String accesNo) {
		this.accesNo = accesNo;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	public void setLibrary(String library) {
		this.library = library;
	}
	
	public void setRack(String rack) {
		this.rack = rack;
	}
	
	
	public String getAccesNo() {
		return accesNo;
	}
	public String getTitle() {
		return title;
	}
	public String getLibrary() {
		return library;
		
	}
	public String getStatus() {
		return status;
	}
	
	public String getRack() {
		return rack;
	}
}
