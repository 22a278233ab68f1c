/*
 * Responses delivered to a registered sink. Contact_Manager implements it and registers through
 * the link client, and it acts only on the contact-person response, mapping result 0 to idle and
 * result 2 to an error text.
 */
package com.dravavia.assist;

public interface IctLinkServerSink {
    void onAliveAckResponse(String userName);

    void onSetupResponse(String userName, int setupStatus, String servicedBy, String installerContact, String installerWeb, String dualPath, String fallback, String masterServer, int serverRetries, int pollingInterval, int xnText);

    void onGroupUpdateResponse(GroupList myGroups, GroupList nonGroups);

    void onArchivedAlarmResponse(String userName, int NoLogedAlarms, int NoReceAlarms, Archived_Data[] alarms);

    void onPhoneStatusRequest(String userName);

    void onAlarmRequestNotification(Alarm_Message alarmresponse);

    void onContactPersonResponse(String userName, int connectionresult, String name);
}
