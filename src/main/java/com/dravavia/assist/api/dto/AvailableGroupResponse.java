/*
 * Describes a group on offer with its name, id, member count and a membership flag, where the
 * count and the flag change in place.
 */
package com.dravavia.assist.api.dto;

import java.io.Serializable;

public class AvailableGroupResponse implements Serializable {

    private String name;
    private String id;
    private boolean isMember;
    private int numberOfMembers;

    public int getNumberOfMembers() {
        return numberOfMembers;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public boolean isIsMember() {
        return isMember;
    }

    public void setMember(boolean member) {
        isMember = member;
    }

    /**
     * Each call moves the count by exactly one with no floor, so subtracting from 0 gives -1.
     */
    public void addMemberCount() {
        this.numberOfMembers = numberOfMembers +1;
    }

    public void subtractMemberCount() {
        this.numberOfMembers = numberOfMembers - 1;
    }
}
