/*
 * Turns integer alarm codes into AlarmReason constants using a SparseArray filled at class load,
 * and defaults any code it does not match to NO_PUSH.
 */
package com.ixreno;

import android.util.SparseArray;

public enum AlarmReason {
    NO_PUSH(0x00),
    SINGLE_PUSH(0x01),
    DOUBLE_PUSH(0x02),
    TRIPLE_PUSH(0x03),
    INPUT_1(0x04),
    INPUT_2(0x08),
    AUTO_LOW_BATT(0x10),
    LOW_BATT(0x21),
    ALIVE(0x40),
    START_UP(0x80);

    private final int value;
    private static final SparseArray<AlarmReason> ALARMREASON = new SparseArray<>();

    static {
        for (AlarmReason e : AlarmReason.values()) {
            ALARMREASON.put(e.getValue(), e);
        }
    }

    AlarmReason(int value) {
        this.value = value;
    }

    /**
     * Matching is by exact value: 0x03 gives TRIPLE_PUSH, while an unlisted code such as 0x05
     * returns NO_PUSH, never null.
     */
    public static AlarmReason valueOf(int value) {
        AlarmReason local = ALARMREASON.get(value);
        if (local == null) {
            local = NO_PUSH;
        }
        return local;
    }

    public int getValue() {
        return value;
    }
}
