/*
 * Converts integer reason codes into AdvertiserReason constants using a SparseArray built once
 * when the enum loads, and falls back to NONE for codes it does not know.
 */
package com.ixreno;

import android.util.SparseArray;

public enum AdvertiserReason {
    NONE(0x00),
    CONFIG_ZONE(0x01),
    MOTION_SENSOR_DATA(0x02),
    INACTIVITY_DETECTED(0x04),
    LOW_BATTERY(0x08),
    FIRMWARE_ZONE(0x10),
    ALARM(0x20),
    IDT_TEST(0x40);

    private final int value;
    private static final SparseArray<AdvertiserReason> ADVERTISERREASON = new SparseArray<>();

    static {
        for (AdvertiserReason e : AdvertiserReason.values()) {
            ADVERTISERREASON.put(e.getValue(), e);
        }
    }

    AdvertiserReason(int value) {
        this.value = value;
    }

    /**
     * Only exact values match. Although each value is a single bit, a combined code such as 0x06
     * is not a key, so it returns NONE rather than either flag.
     */
    public static AdvertiserReason valueOf(int value) {
        AdvertiserReason local = ADVERTISERREASON.get(value);
        if (local == null) {
            local = NONE;
        }
        return local;
    }

    public int getValue() {
        return value;
    }

}
