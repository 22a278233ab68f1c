/*
 * Single callback that requests setup for the given phone number.
 */
package com.dravavia.assist;

public interface IsettingsManagerSink {
    void onSetupRequest(String phoneNumber);
}
