package com.lorroren.tiancai;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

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
}
