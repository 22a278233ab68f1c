/*
 * Parcelable group entry with a name, a one-element checked flag and parallel lists of member
 * names and phone numbers. createFromParcel reads the fields in the same order that writeToParcel
 * writes them.
 */
package com.dravavia.assist;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GroupItem implements Parcelable {

    public String GroupName;
    /**
     * readBooleanArray fills this existing array and needs the parcelled array to have the same
     * length, so it must stay one element long.
     */
    public boolean[] Checked = new boolean[1];
    public ArrayList<String> GroupMembersName = new ArrayList<>();
    public ArrayList<String> GroupMembersPhone = new ArrayList<>();

    public static final Parcelable.Creator<GroupItem> CREATOR
            = new Parcelable.Creator<GroupItem>() {

        public GroupItem createFromParcel(Parcel in) {
            GroupItem item = new GroupItem();
            item.GroupName = in.readString();
            in.readBooleanArray(item.Checked);
            item.GroupMembersName = in.createStringArrayList();
            item.GroupMembersPhone = in.createStringArrayList();
            return item;
        }

        public GroupItem[] newArray(int size) {
            return new GroupItem[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(GroupName);
        out.writeBooleanArray(Checked);
        out.writeStringList(GroupMembersName);
        out.writeStringList(GroupMembersPhone);
    }
}
