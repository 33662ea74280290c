package com.ge.gianteagle.pojos;

/**
 * Event posted to notify an activity.
 */
public class GEActivityEvents {
	private final int todo;
	/**
	 * Stays -1 when the single-argument constructor is used, so -1 means no position was given.
	 */
	private int position = -1;
	/**
	 * Used to notify that the event occurred
	 *
	 * @param todo
	 *            event code
	 * @param position
	 *            position at which event occurred
	 */
	public GEActivityEvents(int todo, int position) {
		this.todo = todo;
		this.position = position;
	}

	/**
	 * Used to notify that the event occurred
	 *
	 * @param todo
	 *            event code
	 */
	public GEActivityEvents(int todo) {
		this.todo = todo;
	}

	public int getTodo() {
		return todo;
	}

	public int getPosition() {
		return position;
	}

	
}
