/*
 * Serializable holder for an alarm to be sent, holding type, location-type and reason codes,
 * location and position text, an id, a phone number and alarm details.
 */
package com.dravavia.assist.api.dto;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape, and
 * changing the fields changes it.
 */
public class AlarmSendDto implements Serializable {
    /**
     * The int codes carry no range check and stay 0 unless set; the String fields stay null unless
     * set.
     */
    private int alarmType;
    private String w9AlarmLegacy;
    private String w9Position;
    private int locationType;
    private String w9AlarmDetails;
    private String location;
    private String w9Id;
    private int w9AlarmReason;
    private String phoneNo;
    private boolean cancelAtSourceAvailable;

    /**
     * The no-argument constructor leaves every field at its default, so all values come from the
     * setters.
     */
    public AlarmSendDto() {
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setW9AlarmLegacy(String w9AlarmLegacy) {
        this.w9AlarmLegacy = w9AlarmLegacy;
    }

    public String getW9AlarmLegacy() {
        return w9AlarmLegacy;
    }

    public void setW9Position(String w9Position) {
        this.w9Position = w9Position;
    }

    public String getW9Position() {
        return w9Position;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public int getLocationType() {
        return locationType;
    }

    public void setW9AlarmDetails(String w9AlarmDetails) {
        this.w9AlarmDetails = w9AlarmDetails;
    }

    public String getW9AlarmDetails() {
        return w9AlarmDetails;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }

    public void setW9Id(String w9Id) {
        this.w9Id = w9Id;
    }

    public String getW9Id() {
        return w9Id;
    }

    public void setW9AlarmReason(int w9AlarmReason) {
        this.w9AlarmReason = w9AlarmReason;
    }

    public int getW9AlarmReason() {
        return w9AlarmReason;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getPhoneNo() {
        return phoneNo;
    }
    public boolean isCancelAtSourceAvailable(){
        return this.cancelAtSourceAvailable = true;
    }
}
