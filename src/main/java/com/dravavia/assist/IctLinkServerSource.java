/*
 * Requests sent toward the link server: alarm responses, archived alarms by start and count,
 * setup, group edits, contact-person queries with a PIN, raising an alarm and NFC identifiers.
 */
package com.dravavia.assist;

import java.util.ArrayList;

public interface IctLinkServerSource {
    void onAlarmResponseNotification(Alarm_Message alarm);

    void onArchivedAlarmNotification(int archivedAlarmStart, int archivedAlarmCount);

    void onSetupNotification();

    void onGroupUpdateNotification(int myGroupOperation, int myGroupIndex, boolean myLocationVisible, ArrayList<GroupItem> myGroup, ArrayList<GroupItem> nonGroup);

    void onContactPersonNotification(int connectionQuery, String pin);

    void onRaiseAlarmNotification();

    void onNfcDiscoveredNotification(String identifier);
}
