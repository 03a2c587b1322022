/*
 * Checks that the monitor records code e107 when its context yields no system service at all,
 * initializing it through a wrapper and polling until setup leaves e106.
 */
package com.startapp.common;

import static org.junit.Assert.assertEquals;

import android.content.ContextWrapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Its own class, so surefire runs it in a fresh JVM before any other initialize.
@RunWith(RobolectricTestRunner.class)
public class PhoneStateMonitorErrorTest {

	@Test
	public void recordsSetupFailureWithoutTelephony() throws Exception {
		// The wrapper answers null for every service name, so no telephony lookup can succeed.
		PhoneStateMonitor.initialize(new ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public Object getSystemService(String name) {
				return null;
			}
		});
		PhoneStateMonitor monitor = PhoneStateMonitor.getInstance();
		for (int i = 0; i < 100 && monitor.getStatus().equals("e106"); i++) Thread.sleep(50);
		assertEquals("e107", monitor.getStatus());
	}
}
