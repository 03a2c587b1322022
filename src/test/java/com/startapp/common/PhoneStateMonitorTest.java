/*
 * Drives the shared monitor with Robolectric's shadow telephony: after setup, each call state set
 * on the shadow shows up at once as a status code, a second initialize keeps the same instance,
 * and after start2 new call states no longer change the status.
 */
package com.startapp.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class PhoneStateMonitorTest {

	@Test
	public void reportsCallStateUntilStopped() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		PhoneStateMonitor.initialize(app);
		PhoneStateMonitor monitor = PhoneStateMonitor.getInstance();
		// Polls up to 100 times at 50 ms, about five seconds, while setup still reports e106.
		for (int i = 0; i < 100 && monitor.getStatus().equals("e106"); i++) Thread.sleep(50);
		assertEquals("13", monitor.getStatus());
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertEquals("11", monitor.getStatus());
		phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertEquals("12", monitor.getStatus());
		// 42 is no TelephonyManager call state, so it maps to 14.
		phone.setCallState(42);
		assertEquals("14", monitor.getStatus());
		PhoneStateMonitor.initialize(app);
		assertSame(monitor, PhoneStateMonitor.getInstance());

		monitor.start2(app);
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertEquals("14", monitor.getStatus());
	}
}
