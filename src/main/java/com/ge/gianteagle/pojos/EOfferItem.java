/*
 * Holds one offer item's name, readable through its getter only.
 */
package com.ge.gianteagle.pojos;

public class EOfferItem
{
	
	 private String name;
	 
	 public String getName() {
			return name;
		}
}
