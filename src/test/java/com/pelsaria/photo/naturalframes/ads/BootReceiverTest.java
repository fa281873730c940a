/*
 * Broadcasts ACTION_BOOT_COMPLETED, idles the main looper so the receiver runs, and expects
 * exactly one log entry under the tag AdController, the tag that AdController.loadNotification
 * logs with.
 */
package com.pelsaria.photo.naturalframes.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

	@Test
	public void bootAsksTheAdServiceForANotification() {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, ShadowLog.getLogsForTag("AdController").size());
	}
}
