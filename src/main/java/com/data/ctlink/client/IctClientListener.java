/*
 * Callbacks a client reports to its listener: connection changes keyed by id, received messages,
 * log entries and alive events.
 */
package com.data.ctlink.client;

public interface IctClientListener {

	void onDisconnected(String id);
	void onConnectionChange(String id, String state, Integer reason);
	void onDataReceived(ctClientMessage message);
	void onConnected(String id);
	void onLogMessage(String tag, String level, String entry);
	void onAliveResponse();
	void onUDPAliveReadyToSend();
}
