/*
 * Plain holder for an archived alarm's text fields; the constructor sets each to empty, so none
 * starts out null.
 */
package com.dravavia.assist;

public class Archived_Data {
    public String alarmID;
    public String costumerName;
    public String costumerAddress;
    public String costumerPhonenumber;
    public String costumerInfo;
    public String ackPhonenumber;

    public Archived_Data() {
        alarmID = "";
        costumerName = "";
        costumerAddress = "";
        costumerPhonenumber = "";
        costumerInfo = "";
        ackPhonenumber = "";
    }
}
