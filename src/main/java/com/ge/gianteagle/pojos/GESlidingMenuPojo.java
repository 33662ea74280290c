/*
 * Holds the data for one sliding menu entry: four int values for icon, selected icon, option and
 * tag, plus a selected flag. Each setter stores its argument as given with no checks, so the ints
 * stay 0 and the flag false until they are set.
 */
package com.ge.gianteagle.pojos;

public class GESlidingMenuPojo {
	
	private int menuIcons;
	private int menuIconsSelected;
	private int menuOptions;
	private int menuOptionsTag;
	private boolean menuOptionSelectedStatus;
	
	public int getMenuIcons() {
		return menuIcons;
	}

	public void setMenuIcons(int menuIcons) {
		this.menuIcons = menuIcons;
	}

	public void setMenuOptionSelectedStatus(boolean menuOptionSelectedStatus){
		this.menuOptionSelectedStatus = menuOptionSelectedStatus;
	}

	public int getMenuIconsSelected() {
		return menuIconsSelected;
	}

	public void setMenuIconsSelected(int menuIconsSelected) {
		this.menuIconsSelected = menuIconsSelected;
	}

	public int getMenuOptions() {
		return menuOptions;
	}

	public void setMenuOptions(int menuOptions) {
		this.menuOptions = menuOptions;
	}

	public int getMenuOptionsTag() {
		return menuOptionsTag;
	}

	public void setMenuOptionsTag(int menuOptionsTag) {
		this.menuOptionsTag = menuOptionsTag;
	}
	
	public boolean isMenuOptionSelectedStatus(){
		return menuOptionSelectedStatus;
	}

}
