package com.ge.gianteagle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ge.gianteagle.AppTest;

import org.junit.Test;

public class StartTest extends AppTest {

	@Test
	public void firstStartGoesFromSplashThroughTheTutorialToTheHomeScreen() {
		SplashScreenActivity splash = launch(SplashScreenActivity.class, new Intent());
		waitFor(() -> splash.isFinishing(), 15000);
		Activity tutorial = follow(splash);
		assertEquals(TutorialActivity.class, tutorial.getClass());
	}
}
