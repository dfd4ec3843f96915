/*
 * Resolves the launcher activity through the package manager, takes it through the lifecycle up to
 * visible and prints its simple class name. The test asserts nothing, so only an exception during
 * launch fails it.
 */
package com.calnonex.tourism;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: `mvn -q test -Dtest=LaunchApp`. Robolectric, the Android host here, launches the
 * manifest's launcher activity as a device does and tells which screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
	@Test
	public void launch() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// asSubclass throws ClassCastException if the launcher component is not an Activity.
		Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity shown = Robolectric.buildActivity(screen, launch).create().start().resume().visible().get();
		System.out.println("Showing " + shown.getClass().getSimpleName());
	}
}
