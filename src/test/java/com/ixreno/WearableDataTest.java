/*
 * Builds raw advert bytes for trigger id W9 and checks that WearableData decodes the alarm advert
 * and rejects the others.
 */
package com.ixreno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WearableDataTest {

    /** An advert of trigger id "W9": its data starts at 2 + 2 + 25 + 4 = 33; no scrambling (rcv_start 0). */
    private static byte[] advert(int reason) {
        // 33 bytes of lead-in plus 12 field bytes give 45 bytes. Only the byte at index 5 of
        // fields, the reason, changes between adverts.
        byte[] data = new byte[33 + 12];
        byte[] fields = {(byte) 0x2A, 1, 2, 3, 4, (byte) reason, 0x01, 0, 0x34, 0x12, 0, 0};
        System.arraycopy(fields, 0, data, 33, fields.length);
        return data;
    }

    @Test
    public void decodesAW9AlarmAdvertAndRejectsOtherReasonsOrShortData() {
        WearableData alarm = new WearableData(advert(0x20), AdvertiserReason.ALARM, "W9");
        assertTrue(alarm.isValid());
        assertEquals(Advertiser.TYPE_W9, alarm.getAdvertiser());
        assertEquals("1.2.3.4", alarm.getId());
        assertEquals(AdvertiserReason.ALARM, alarm.getAdvertiserReason());
        assertEquals(AlarmReason.SINGLE_PUSH, alarm.getAlarmReason());
        assertEquals(0x1234, alarm.getPosition());

        // Reason 0x08 is rejected for an alarm advert. The 40-byte array ends before the 45 bytes
        // an advert needs, so it is invalid and its advertiser is unknown.
        assertFalse(new WearableData(advert(0x08), AdvertiserReason.ALARM, "W9").isValid());
        WearableData tooShort = new WearableData(new byte[40], AdvertiserReason.ALARM, "W9");
        assertFalse(tooShort.isValid());
        assertEquals(Advertiser.TYPE_UNKNOWN, tooShort.getAdvertiser());
    }
}
