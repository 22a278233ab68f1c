/*
 * Recognises a license-category SMS that confirms a license. When parseSMS accepts it, the
 * constructor broadcasts the timer-control action with newLicense set to true and shows a long
 * toast with the license text resource.
 */
package com.dravavia.assist;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class License_Message {

    private String LicenseBody;
    private String LicenseResponse;

    public License_Message(SMS_Message sms, Context context) {

        if (sms.Category == SMS_Message.SMSCategory.LIC) {
            //Parse message
            if (parseSMS(sms)) {
                Intent LicenseIntent = new Intent();
                LicenseIntent.setAction("com.sttcondigi.swanmobile.TIMER_CONTROL");
                LicenseIntent.putExtra("newLicense", true);
                context.sendBroadcast(LicenseIntent);

                Toast.makeText(context, context.getString(R.string.settings_license), Toast.LENGTH_LONG).show();

            }
        }
    }

    private boolean parseSMS(SMS_Message sms) {
        int EndpointCount = 0;
        int StartIndex = 0;
        int EndIndex = 0;
        String Delimiter = "§";
        boolean Response = false;
        // Fields are split as in the other SMS parsers: the text between the first two counted
        // delimiters is LicenseBody, and the next field is LicenseResponse. For example, "§X§B§OK"
        // becomes "§X§B§OK§" with delimiters at 2, 4 and 7, which gives body "B", response "OK"
        // and a count of 3.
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
                            LicenseBody = messageBody.substring(StartIndex + 1, EndIndex);
                            StartIndex = EndIndex;
                        }
                        if (EndpointCount == 2) {
                            LicenseResponse = messageBody.substring(StartIndex + 1, EndIndex);
                        }
                        EndpointCount++;
                    }
                }
            }

            if (EndpointCount == 3) {
                // Exactly three counted delimiters are required, which also ensures both fields
                // were set before equals runs. The body must match the fixed expected text, and
                // the response must be OK.
                if ((LicenseBody.equals("SwanMobilePda")) && (LicenseResponse.equals("OK"))) {
                    Response = true;
                }
            }

        } catch (Exception e) {
            LogService.getInstance().writeToLog("ERROR", "SwanMobile", "parseSMS failed: " + e.getMessage());
        }

        return Response;
    }

}
