/*
 * Maps integer type codes to Advertiser constants through a SparseArray that is filled once at
 * class load.
 */
package com.ixreno;

import android.util.SparseArray;

public enum Advertiser {
    TYPE_ACE(0),
    TYPE_TM2(1),
    TYPE_W9(2),
    TYPE_UNKNOWN(15);

    private final int value;
    private static final SparseArray<Advertiser> ADVERTISER = new SparseArray<>();

    static {
        for (Advertiser e : Advertiser.values()) {
            ADVERTISER.put(e.getValue(), e);
        }
    }

    Advertiser(int value) {
        this.value = value;
    }

    /**
     * Lookup is by exact code, never returning null: valueOf(2) gives TYPE_W9, while valueOf(7)
     * matches nothing and yields TYPE_UNKNOWN.
     */
    public static Advertiser valueOf(int value) {
        Advertiser local = ADVERTISER.get(value);
        if (local == null) {
            local = TYPE_UNKNOWN;
        }
        return local;
    }

    public int getValue() {
        return value;
    }
}
