/*
 * Event carrying one message's header and payload byte arrays plus a status flag, kept as the
 * given references in public, writable fields.
 */
package com.data.ctlink.client;

import java.util.EventObject;

public class ctClientEvent extends EventObject {

	private static final long serialVersionUID = 1L;
	public byte[] header;
	public byte[] payload;
	public boolean status;
	public ctClientEvent(Object source, byte[] header, byte[] payload,
			boolean status) {
		super(source);
		this.header = header;
		this.payload = payload;
		this.status = status;
	}
}
