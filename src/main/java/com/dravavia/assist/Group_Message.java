/*
 * Turns a group-category SMS into a GroupList broadcast. The constructor skips other categories
 * and broadcasts the parsed list as newGroup only when parseSMS accepts the subcategory.
 */
package com.dravavia.assist;

import android.content.Context;
import android.content.Intent;

public class Group_Message {

    private GroupList grouplist;

    public Group_Message(SMS_Message sms, Context context) {

        if (sms.Category == SMS_Message.SMSCategory.GRP) {
            //Parse message
            if (parseSMS(sms)) {
                Intent GroupIntent = new Intent();
                GroupIntent.setAction("com.sttcondigi.swanmobile.GROUPLIST_UPDATE");
                GroupIntent.putExtra("newGroup", grouplist);
                context.sendBroadcast(GroupIntent);
            }
        }
    }

    private boolean parseSMS(SMS_Message sms) {
        int EndpointCount = 0;
        int StartIndex = 0;
        int EndIndex = 0;
        String Delimiter = "§";
        boolean Response = false;
        grouplist = new GroupList();
        // With the appended delimiter, "§G§MY§A§B" becomes "§G§MY§A§B§". The delimiter at 2 sets
        // StartIndex, the one at 5 gives SubCategory "MY", and those at 7 and 9 add the groups "A"
        // and "B".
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
                            grouplist.SubCategory = messageBody.substring(StartIndex + 1, EndIndex);
                            StartIndex = EndIndex;
                            // Success depends only on the subcategory being MY or NOT; the number
                            // of groups, even zero, does not affect it.
                            if ((grouplist.SubCategory.equals("MY")) || (grouplist.SubCategory.equals("NOT"))) {
                                Response = true;
                            }
                        }
                        if (EndpointCount > 1) {
                            // Each name goes into both lists, paired with a GroupItem that has no
                            // members. A trailing § in the body adds a group with an empty name.
                            GroupItem GroupMember = new GroupItem();
                            GroupMember.GroupName = messageBody.substring(StartIndex + 1, EndIndex);
                            grouplist.Groups.add(messageBody.substring(StartIndex + 1, EndIndex));
                            grouplist.GroupsMembers.add(GroupMember);
                            StartIndex = EndIndex;
                        }
                        EndpointCount++;
                    }
                }
            }
        } catch (Exception e) {
            LogService.getInstance().writeToLog("ERROR", "SwanMobile", "Error parsing Group SMS Message: " + e.getMessage());
        }

        return Response;
    }
}
