/*
 * Tracks the device's call state as a status code string, read through one shared instance.
 * initialize creates that instance once and starts a thread that prepares a Looper, registers a
 * call-state listener, then loops so callbacks arrive on that thread. Each callback overwrites the
 * status, and start2 registers the same listener again with no events, which stops updates.
 */
package com.startapp.common;

import android.content.Context;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Monitors the phone state through a PhoneStateListener hosted on its own
 * Looper thread.
 */
public final class PhoneStateMonitor {

	private static volatile PhoneStateMonitor instance = null;

	private volatile PhoneStateListener phoneStateListener = null;

	/**
	 * Holds e106 until the first callback; it is volatile because the looper thread writes it
	 * while other threads read it.
	 */
	volatile String status = "e106";

	/**
	 * Needs initialize to have run first, since the listener field may still be null before the
	 * background thread sets it.
	 */
	public final void start2(Context context) {
		listen(context, PhoneStateListener.LISTEN_NONE);
	}

	private void listen(Context context, int listenType) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneStateListener, listenType);
	}

	public static synchronized void initialize(final Context context) {
		if (instance == null) {
			instance = new PhoneStateMonitor();

			// Run on another thread because PhoneStateListener must be hosted in
			// a Looper thread
			Thread t = new Thread(new Runnable() {
				@Override
				public final void run() {
					// The listener is created after this call so it uses this thread's Looper, and
					// Looper.loop below keeps the thread alive to deliver its callbacks.
					Looper.prepare();
					try {
						PhoneStateMonitor me = getInstance();
						me.phoneStateListener = new PhoneStateListener() {

 			                @Override
 			                public void onCallStateChanged(int state, String incomingNumber){						
 			                        switch (state){
 			                        case TelephonyManager.CALL_STATE_RINGING:
 			                        	getInstance().status = "11";
 			                        	break;
 						            case TelephonyManager.CALL_STATE_OFFHOOK:
 						            	getInstance().status = "12";
 						            	break;
 						            case TelephonyManager.CALL_STATE_IDLE:
 						            	getInstance().status = "13";
 						            	break;
 			                        default:
 			                        	getInstance().status = "14";
 			                        }
 			                }
 			            };
 			            
						me.listen(context, PhoneStateListener.LISTEN_CALL_STATE);
					} catch (Throwable e) {
						// Any failure while setting up the listener leaves e107 as the status.
						getInstance().status = "e107";
					}

					Looper.loop();
				}
			});

			t.start();
		}
	}

	/**
	 * Returns null until initialize has been called.
	 */
	public static PhoneStateMonitor getInstance() {
		return instance;
	}

	public final String getStatus() {
		return status;
	}

}
