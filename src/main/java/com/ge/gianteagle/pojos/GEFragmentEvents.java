/*
 * Carries an int event code plus a payload chosen by the constructor used: a position (optionally
 * with a View), a Fragment or a String. Fields that a constructor does not set keep their
 * defaults, so a receiver has to know from the code which getter holds data.
 */
package com.ge.gianteagle.pojos;

import android.app.Fragment;
import android.view.View;

public class GEFragmentEvents {
	private final int todo;
	/**
	 * Stays -1 when no position is passed; for example, new GEFragmentEvents(5, "x") gives
	 * getPosition() == -1.
	 */
	private int position = -1;
	private Fragment fragment = null;
	private String value = null;
	private View view;

	public GEFragmentEvents(int todo) {
		this.todo = todo;
	}

	public GEFragmentEvents(int todo, int position, View view) {
		this.todo = todo;
		this.position = position;
		this.view = view;
	}

	public GEFragmentEvents(int todo, int position) {
		this.todo = todo;
		this.position = position;
	}

	public GEFragmentEvents(int todo, Fragment fragment) {
		this.todo = todo;
		this.fragment = fragment;
	}

	public GEFragmentEvents(int todo, String value) {
		this.todo = todo;
		this.value = value;
	}

	public int getPosition() {
		return position;
	}

	public int getTodo() {
		return todo;
	}

	public Fragment getFragment() {
		return fragment;
	}

	public String getValue() {
		return value;
	}

	public View getView() {
		return view;
	}
}
