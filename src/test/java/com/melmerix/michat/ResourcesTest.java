/*
 * Checks under Robolectric, with a plain Application in place of the app's own class, that a
 * layout inflates through the generated R class and holds a view with id tv_no_info.
 */
package com.melmerix.michat;

import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

	@Test
	public void layoutInflatesThroughR() {
		View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.view_no_info, null);
		assertNotNull(root.findViewById(R.id.tv_no_info));
	}
}
