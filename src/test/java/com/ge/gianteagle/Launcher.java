package com.ge.gianteagle;

import android.app.Activity;
import android.app.Fragment;

import com.ge.gianteagle.activity.StartTest;
import com.ge.gianteagle.activity.TutorialActivity;

import org.junit.Test;

/**
 * The app's start, run only when asked (mvn -B -q test -Dtest=Launcher): launches the manifest's
 * launcher activity against the stand-in, lets the splash run, leaves the tutorial of a first run
 * through its skip button, and prints the screen it reached.
 */
public class Launcher extends AppTest {

	@Test
	public void start() {
		Activity first = StartTest.start();
		if (first instanceof TutorialActivity) {
			first.findViewById(R.id.skipTutorial).performClick();
		}
		Activity screen = first instanceof TutorialActivity ? follow(first) : first;
		// lets the screen's own loading settle: its text unchanged for a second
		String[] text = {""};
		long[] changed = {System.currentTimeMillis()};
		waitFor(() -> {
			String now = StartTest.visibleText(screen.findViewById(android.R.id.content));
			if (!now.equals(text[0])) {
				text[0] = now;
				changed[0] = System.currentTimeMillis();
			}
			return System.currentTimeMillis() - changed[0] > 1000;
		}, 15000);
		Fragment shown = screen.getFragmentManager().findFragmentByTag("content");
		System.out.println("\n==== Screen reached\nActivity: " + screen.getClass().getName()
				+ "\nFragment: " + (shown == null ? "none" : shown.getClass().getName())
				+ "\nText:\n" + text[0] + "====");
	}
}
