/*
 * Robolectric checks on the app's resources: fixed resource ids written into the code must still
 * name the expected entries, and every layout XML under src/main/res/layout must inflate under the
 * app theme.
 */
package com.lorroren.tiancai;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcesTest {
	@Test
	public void literalIdsOfTheCodeNameTheirResources() {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		// numbers the code uses as they stand, with their names from the first R$id, R$layout and R$string
		assertEquals("AMapView", res.getResourceEntryName(2131361960));
		assertEquals("activity_message_category", res.getResourceEntryName(2130903128));
		assertEquals("data_null", res.getResourceEntryName(2131493165));
	}

	@Test
	public void everyLayoutOfTheAppInflates() {
		// Wrapping the application in AppTheme lets the theme attributes the layouts refer to
		// resolve during inflation.
		Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
		LayoutInflater inflater = LayoutInflater.from(context);
		List<String> failed = new ArrayList<>();
		// the app's own layouts (the libraries' come with their AARs)
		for (String file : new File("src/main/res/layout").list()) {
			String name = file.replace(".xml", "");
			try {
				// Passing a FrameLayout parent with attachToRoot false lets the layout_ attributes
				// of the root be read without adding the view anywhere.
				inflater.inflate(context.getResources().getIdentifier(name, "layout", context.getPackageName()),
						new FrameLayout(context), false);
			} catch (RuntimeException e) {
				failed.add(name + ": " + e);
			}
		}
		// Comparing the joined failures with an empty string makes one failure message name every
		// broken layout instead of stopping at the first.
		assertEquals("", String.join("\n", failed));
	}
}
