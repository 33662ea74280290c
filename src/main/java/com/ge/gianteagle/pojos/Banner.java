/*
 * Plain holder for a store banner's code and name, set and read through accessors.
 */
package com.ge.gianteagle.pojos;

/**
 * Model class for store banner.
 */
public class Banner {
	private String code;
	private String name;
	
	public String getCode() {
		return code;
	}
	
	public void setCode(String code) {
		this.code = code;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	
}
