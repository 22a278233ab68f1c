/*
 * Parses a wearable's BLE advertisement. The constructor finds a payload after a prefix whose size
 * depends on the trigger id and unscrambles ten bytes of it in place with a byte-wise keystream.
 * It then reads the equipment type, the length, a four-byte id, the reason, the alarm bytes and a
 * little-endian position. A record is valid only when the decoded reason contains every bit of the
 * expected reason; a single-thread scheduler then clears that flag after 500 ms. Equality compares
 * the whole caller-supplied array as modified by decoding.
 */
package com.ixreno;

import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Wearable advertising data.
 */
public class WearableData {
    private final int w9_id[] = new int[4];

    private final byte len;
    private final int dataOffset;
    private final int SUPPORTED_DATA_LENGTH = 10;
    private final int MNFG_ID_LEN = 2;
    private final int UUID_128_LEN = 16;
    private final int ADV_FLAGS_LEN = 1;
    private final int FIELD_HEADER_LEN = 2;
    private byte adv_reason;
    private final Advertiser adv_equipment;
    private byte alarm_legacy;
    private byte alarm_detailed;
    private short position;
    private boolean isValid;
    private ScheduledFuture<?> scheduledTimeout;
    private final byte[] ble_data;
    private final ScheduledExecutorService scheduledBackgroundExecutor;
    private final long DATA_VALID_TIME_MS = 500;

    public WearableData(byte[] ble_data, AdvertiserReason reason, String triggerId) {
        this.ble_data = ble_data;
        // The payload starts after the trigger id plus 31 fixed bytes; for example, trigger id
        // "AB" gives offset 33.
        this.dataOffset = triggerId.length() + 2 + 25 + 4;
        // Ten payload bytes plus the two key bytes at offset+10 and offset+11 must exist. Shorter
        // or null data yields an invalid record with an unknown advertiser.
        if (ble_data == null || ble_data.length < this.dataOffset + SUPPORTED_DATA_LENGTH + 2) {
            adv_equipment = Advertiser.TYPE_UNKNOWN;
            this.len = 0;
            scheduledBackgroundExecutor = null;
            isValid = false;
            return;
        }
        encodeOrDecodeMessage(ble_data, this.dataOffset, SUPPORTED_DATA_LENGTH);
        adv_equipment = Advertiser.valueOf(ble_data[this.dataOffset] >> 4);
        this.len = (byte) (ble_data[this.dataOffset] & 0x0F);
        // Only a length nibble of 10 is parsed. Any other length leaves the fields at zero and the
        // record invalid.
        if (len == SUPPORTED_DATA_LENGTH) {
            // The id bytes are stored reversed, so getId prints payload byte 1 first.
            w9_id[3] = ble_data[this.dataOffset + 1] & 0xFF;
            w9_id[2] = ble_data[this.dataOffset + 2] & 0xFF;
            w9_id[1] = ble_data[this.dataOffset + 3] & 0xFF;
            w9_id[0] = ble_data[this.dataOffset + 4] & 0xFF;
            adv_reason = ble_data[this.dataOffset + 5];
            alarm_legacy = ble_data[this.dataOffset + 6];
            alarm_detailed = ble_data[this.dataOffset + 7];
            int posLsb = ble_data[this.dataOffset + 8] & 0xFF;
            int posMsb = ble_data[this.dataOffset + 9] & 0xFF;
            // For example, lsb 0x34 and msb 0x12 give 0x1234.
            position = (short) (posLsb | (posMsb << 8));
            // This is a subset test: an expected 0x02 passes against a decoded 0x06 but fails
            // against 0x04.
            if ((reason.getValue() & adv_reason) == reason.getValue()) {
                isValid = true;
                scheduledBackgroundExecutor = Executors.newSingleThreadScheduledExecutor();
                scheduleTimeout();
                // After shutdown, the already scheduled timeout still runs under the default
                // delayed-task policy, and the thread can then end.
                scheduledBackgroundExecutor.shutdown();
            } else {
                scheduledBackgroundExecutor = null;
                isValid = false;
            }
        } else {
            scheduledBackgroundExecutor = null;
            isValid = false;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (obj == null || obj.getClass() != this.getClass()) return false;
        final WearableData wearableData = (WearableData) obj;
        return Arrays.equals(wearableData.ble_data, this.ble_data);
    }

    public Advertiser getAdvertiser() {
        return adv_equipment;
    }

    public String getId() {
        return w9_id[3] + "." + w9_id[2] + "." + w9_id[1] + "." + w9_id[0];
    }

    public int getLength() {
        return len;
    }

    public AdvertiserReason getAdvertiserReason() {
        return AdvertiserReason.valueOf(adv_reason);
    }

    public AlarmReason getAlarmReason() {
        return AlarmReason.valueOf(alarm_legacy & 0xFF);
    }

    public short getPosition() {
        return position;
    }

    public boolean isValid() {
        return isValid;
    }

    private void scheduleTimeout() {
        // Any pending timeout is cancelled, so only the newest 500 ms window can clear the flag.
        if (scheduledTimeout != null && !scheduledTimeout.isDone()) {
            scheduledTimeout.cancel(true);
        }
        scheduledTimeout = scheduledBackgroundExecutor.schedule(() -> isValid = false, DATA_VALID_TIME_MS, TimeUnit.MILLISECONDS);
    }

    /**
     * XOR with a keystream is its own inverse, so one routine both encodes and decodes. Byte
     * offset+10 seeds the stream and byte offset+11 picks the mode; mode 0 leaves the data
     * untouched, and the two key bytes themselves are never XORed.
     */
    private void encodeOrDecodeMessage(byte[] data, final int offset, final int len) {
        final int send_stop = data[offset + 10] & 0xFF;
        final int rcv_start = data[offset + 11] & 0xFF;
        if (rcv_start == 0) return;
        int rnd = send_stop;
        for (int p = 0; p < len; ++p) {
            rnd = getNewRandom(rcv_start, rnd) & 0xFF;
            data[offset + p] = (byte) ((data[offset + p] & 0xFF) ^ rnd);
        }
    }

    private int getNewRandom(int rcv_start, int last_rnd_no) {
        int poly, flip;
        // Modes outside 1 to 3 use zero for both values, so the feedback bit is always 0 and the
        // state only shifts left.
        switch (rcv_start) {
            case 1:
                poly = 0x5C;
                flip = 0x50;
                break;
            case 2:
                poly = 0x86;
                flip = 0xC0;
                break;
            case 3:
                poly = 0x35;
                flip = 0xBF;
                break;
            default:
                poly = 0;
                flip = 0;
                break;
        }
        int b, n;
        for (b = 0, n = last_rnd_no; b < 8; ++b) {
            int new_bit = 0;
            int tmp = n & poly;
            // feedback bit is the parity of bits 7..1 of the masked value
            for (int i = 7; i > 0; --i) {
                new_bit ^= (tmp >> i) & 0x01;
            }
            // The state is not masked inside this loop, so it can exceed 8 bits or go negative;
            // the caller keeps only the low byte.
            n <<= 1;
            n |= new_bit;
            n -= flip;
        }

        if (rcv_start == 3) {
            n = n ^ 0xA1;
        }
        return n;
    }
}
