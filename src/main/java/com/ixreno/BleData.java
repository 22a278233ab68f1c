/*
 * Holds one set of BLE-related values (trigger type, advertiser reason, alarm reason, trigger ID,
 * geolocation string and local position) as an object with only getters that can be passed between
 * Android components as a Parcelable. Instances are put together through the nested Builder, whose
 * build() hands itself to the constructor. CREATOR rebuilds them from a Parcel. writeToParcel and
 * the Parcel constructor must keep the same field order, because a Parcel is read back by
 * position.
 */
package com.ixreno;

import android.os.Parcel;
import android.os.Parcelable;

public class BleData implements Parcelable {

    private Advertiser triggerType;
    private AdvertiserReason advertiserReason;
    private AlarmReason alarmReason;
    private String triggerID;
    private String geoLocation;
    private short localPosition;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. The three enums travel as
     * Serializable objects and come back through a cast.
     */
    private BleData(Parcel in) {
        triggerType = (Advertiser) in.readSerializable();
        advertiserReason = (AdvertiserReason) in.readSerializable();
        alarmReason = (AlarmReason) in.readSerializable();
        triggerID = in.readString();
        geoLocation = in.readString();
        // The position was written as an int, so narrowing it back to short restores the original
        // value.
        localPosition = (short) in.readInt();
    }

    public static final Creator<BleData> CREATOR = new Creator<BleData>() {
        @Override
        public BleData createFromParcel(Parcel in) {
            return new BleData(in);
        }

        @Override
        public BleData[] newArray(int size) {
            return new BleData[size];
        }
    };

    /**
     * Copies the builder's fields as they stand, with no checks. A setter that was never called
     * leaves its field null, or 0 for localPosition.
     */
    public BleData(Builder builder) {
        triggerType = builder.triggerType;
        advertiserReason = builder.advertiserReason;
        alarmReason = builder.alarmReason;
        triggerID = builder.triggerID;
        geoLocation = builder.geoLocation;
        localPosition = builder.localPosition;
    }

    /**
     * Each setter returns the same builder so calls can be chained. The builder can be reused,
     * since build() copies its current values into a new BleData.
     */
    public static class Builder {
        private Advertiser triggerType;
        private AdvertiserReason advertiserReason;
        private AlarmReason alarmReason;
        private String triggerID;
        private String geoLocation;
        private short localPosition;

        public Builder setTriggerType(Advertiser triggerType) {
            this.triggerType = triggerType;
            return this;
        }

        public Builder setAdvertiserReason(AdvertiserReason advertiserReason) {
            this.advertiserReason = advertiserReason;
            return this;
        }

        public Builder setAlarmReason(AlarmReason alarmReason) {
            this.alarmReason = alarmReason;
            return this;
        }

        public Builder setTriggerID(String triggerID) {
            this.triggerID = triggerID;
            return this;
        }

        public Builder setGeoLocation(String geoLocation) {
            this.geoLocation = geoLocation;
            return this;
        }

        public Builder setLocalPosition(short localPosition) {
            this.localPosition = localPosition;
            return this;
        }

        public BleData build() {
            return new BleData(this);
        }
    }

    public Advertiser getTriggerType() {
        return triggerType;
    }

    public AdvertiserReason getAdvertiserReason() {
        return advertiserReason;
    }

    public AlarmReason getAlarmReason() {
        return alarmReason;
    }

    public String getTriggerID() {
        return triggerID;
    }

    public String getGeoLocation() {
        return geoLocation;
    }

    public short getLocalPosition() {
        return localPosition;
    }

    /**
     * No file descriptors are written into the parcel, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeSerializable(triggerType);
        parcel.writeSerializable(advertiserReason);
        parcel.writeSerializable(alarmReason);
        parcel.writeString(triggerID);
        parcel.writeString(geoLocation);
        // Any short fits in an int, so the cast in the Parcel constructor gets back the exact
        // value, negative ones included.
        parcel.writeInt(localPosition);
    }
}
