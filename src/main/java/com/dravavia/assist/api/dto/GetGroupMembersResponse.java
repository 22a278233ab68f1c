/*
 * Read-only view of one group member's phone and name, with no setters.
 */
package com.dravavia.assist.api.dto;

public class GetGroupMembersResponse {

    private String phone;

    private String name;

    public String getPhone() {
        return phone;
    }

    public String getName() {
        return name;
    }

}
