/*
 * Parcelable list of groups: a subcategory, the group names and one GroupItem per group. The
 * fields are written and read back in that order.
 */
package com.dravavia.assist;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GroupList implements Parcelable {

    public String SubCategory = "";
    public ArrayList<String> Groups = new ArrayList<>();
    public ArrayList<GroupItem> GroupsMembers = new ArrayList<>();

    public static final Parcelable.Creator<GroupList> CREATOR
            = new Parcelable.Creator<GroupList>() {

        public GroupList createFromParcel(Parcel in) {
            GroupList list = new GroupList();
            list.SubCategory = in.readString();
            list.Groups = in.createStringArrayList();
            // Fills the empty list created by the field initializer. Group_Message keeps this list
            // index-aligned with Groups, one item per name.
            in.readTypedList(list.GroupsMembers, GroupItem.CREATOR);
            return list;
        }

        public GroupList[] newArray(int size) {
            return new GroupList[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(SubCategory);
        out.writeStringList(Groups);
        out.writeTypedList(GroupsMembers);
    }
}
