/*
 * Turns a contact-category SMS into a contact-update broadcast. The constructor ignores other
 * categories, parses the body, and only on success broadcasts the second §-separated field as
 * newContact for Contact_Manager's receiver.
 */
package com.dravavia.assist;

import android.content.Context;
import android.content.Intent;

public class Contact_Message {

    private String ContactName;

    public Contact_Message(SMS_Message sms, Context context) {

        if (sms.Category == SMS_Message.SMSCategory.CONTACT) {
            //Parse message
            if (parseSMS(sms)) {
                Intent contactIntent = new Intent();
                contactIntent.setAction("com.sttcondigi.swanmobile.CONTACT_UPDATE");
                contactIntent.putExtra("newContact", ContactName);
                context.sendBroadcast(contactIntent);
            }
        }
    }

    private boolean parseSMS(SMS_Message sms) {
        int EndpointCount = 0;
        int StartIndex = 0;
        int EndIndex = 0;
        String Delimiter = "§";
        boolean Response = false;
        // The appended delimiter closes the last field. For example, "§AB§Ann" becomes "§AB§Ann§":
        // the delimiter at index 3 sets StartIndex, the one at 7 yields "Ann", and a count of 2
        // succeeds. "§AB§" yields an empty name, which Contact_Manager shows as idle.
        String messageBody = sms.messageBody + Delimiter;

        try {

            if (messageBody.substring(0, 1).equals(Delimiter)) {
                for (int i = 1; i < messageBody.length(); i++) {
                    EndIndex = i;
                    if (messageBody.substring(i, i + 1).equals(Delimiter)) {
                        if (EndpointCount == 0) {
                            StartIndex = i;
                        }
                        if (EndpointCount == 1) {
                            ContactName = messageBody.substring(StartIndex + 1, EndIndex);
                            StartIndex = EndIndex;
                        }
                        EndpointCount++;
                    }
                }
            }

            // Any extra field pushes the count past 2, and the parse fails.
            if (EndpointCount == 2) {
                Response = true;
            }

        } catch (Exception e) {
            LogService.getInstance().writeToLog("ERROR", "SwanMobile", "parseSMS failed: " + e.getMessage());
        }
        return Response;
    }

}
