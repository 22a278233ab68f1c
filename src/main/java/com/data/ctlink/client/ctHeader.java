/*
 * Builds and reads a fixed 33-byte message header in which every multi-byte value is stored low
 * byte first. Setters fill typed fields, and getHeader packs them with the current local time into
 * one reused byte array. parseHeader unpacks a received buffer back into the same fields. The
 * object keeps the bare payload size, while the wire length field carries that size plus 31.
 * String IP addresses pass through a small dotted-decimal parser that packs them into an int
 * before they are written.
 */
package com.data.ctlink.client;

import java.util.Calendar;

public class ctHeader {

	public static final int HEADER_LENGHT = 33;

	/**
	 * Shared buffer that getHeader fills and returns and parseHeader overwrites; layout: 0-1
	 * length, 2-8 year (two bytes), month, day, hour, minute, second, 9-10 type, 11-12 subtype, 13
	 * flags, 14 priority, 15-18 source IP, 19-20 source port, 21-24 destination IP, 25-26
	 * destination port, 27-28 source and destination instance IDs, 29-30 source and destination
	 * tags, 31-32 extended info.
	 */
	private byte[] header = new byte[HEADER_LENGHT];
	/**
	 * Payload size only, not the wire value; while it is 0 the header announces a length of 31.
	 */
	private short pLength = 0;
	private short pYear;
	private byte pMonth;
	private byte pDay;
	private byte pHour;
	private byte pMin;
	private byte pSec;
	private short pType;
	private short pSType;
	private byte pFlags = 0;
	/**
	 * Priority 5 and source instance ID 1 go out unless a caller sets or parses other values.
	 */
	private byte pPriority = 5;
	private int pIPSource;
	private short pPortSource = 0;
	private int pIPDestination;
	private short pPortDestination;
	private byte pInstanceIDSource = 1;
	private byte pInstanceIDDestination = 0;
	private byte pTagSource = 0;
	private byte pTagDestination = 0;
	private short pExtInfo = 0;

	/**
	 * Returns the internal array itself, not a copy, so bytes a caller holds change on the next
	 * getHeader or parseHeader.
	 */
	public byte[] getHeader() {
		// Example: a payload length of 100 gives 131, written as 0x83 and then 0x00.
		header[0] = (byte) (((pLength + HEADER_LENGHT - 2) >> 0) & 0xFF);
		header[1] = (byte) (((pLength + HEADER_LENGHT - 2) >> 8) & 0xFF);
		header[9] = (byte) ((pType >> 0) & 0xFF);
		header[10] = (byte) ((pType >> 8) & 0xFF);
		header[11] = (byte) ((pSType >> 0) & 0xFF);
		header[12] = (byte) ((pSType >> 8) & 0xFF);
		header[13] = pFlags;
		header[14] = pPriority;
		header[15] = (byte) ((pIPSource >> 0) & 0xFF);
		header[16] = (byte) ((pIPSource >> 8) & 0xFF);
		header[17] = (byte) ((pIPSource >> 16) & 0xFF);
		header[18] = (byte) ((pIPSource >> 24) & 0xFF);
		header[19] = (byte) ((pPortSource >> 0) & 0xFF);
		header[20] = (byte) ((pPortSource >> 8) & 0xFF);
		header[21] = (byte) ((pIPDestination >> 0) & 0xFF);
		header[22] = (byte) ((pIPDestination >> 8) & 0xFF);
		header[23] = (byte) ((pIPDestination >> 16) & 0xFF);
		header[24] = (byte) ((pIPDestination >> 24) & 0xFF);
		header[25] = (byte) ((pPortDestination >> 0) & 0xFF);
		header[26] = (byte) ((pPortDestination >> 8) & 0xFF);
		header[27] = pInstanceIDSource;
		header[28] = pInstanceIDDestination;
		header[29] = pTagSource;
		header[30] = pTagDestination;
		header[31] = (byte) ((pExtInfo >> 0) & 0xFF);
		header[32] = (byte) ((pExtInfo >> 8) & 0xFF);
		// The time bytes are always overwritten with the current local time, so a header that is
		// parsed and sent again does not keep its received timestamp.
		updateTime();
		return header;
	}

	/**
	 * Needs at least 33 bytes in buffer; a shorter array makes System.arraycopy throw
	 * IndexOutOfBoundsException before any field changes.
	 */
	public void parseHeader(byte[] buffer) {
		System.arraycopy(buffer, 0, header, 0, HEADER_LENGHT);

		// The wire value counts payload plus 31, so 31 is taken off to give the payload size
		// that the setter expects and getHeader adds back.
		pLength = (short) ((((header[0] & 0xFF) << 0) | ((header[1] & 0xFF) << 8)) - (HEADER_LENGHT - 2));
		pYear = (short) (((header[2] & 0xFF) << 0) | ((header[3] & 0xFF) << 8));
		pMonth = header[4];
		pDay = header[5];
		pHour = header[6];
		pMin = header[7];
		pSec = header[8];
		// Two-byte values are cast to short, so a wire value above 32767, such as a port of 50000,
		// comes back as -15536; getHeader writes the same two bytes again.
		pType = (short) (((header[9] & 0xFF) << 0) | ((header[10] & 0xFF) << 8));
		pSType = (short) (((header[11] & 0xFF) << 0) | ((header[12] & 0xFF) << 8));
		pFlags = header[13];
		pPriority = header[14];
		// No cast is needed for the 32-bit IPs; a top byte of 0x80 or more gives a negative int.
		pIPSource = ((header[15] & 0xFF) << 0) | ((header[16] & 0xFF) << 8)
				| ((header[17] & 0xFF) << 16) | ((header[18] & 0xFF) << 24);
		pPortSource = (short) (((header[19] & 0xFF) << 0) | ((header[20] & 0xFF) << 8));
		pIPDestination = ((header[21] & 0xFF) << 0)
				| ((header[22] & 0xFF) << 8) | ((header[23] & 0xFF) << 16)
				| ((header[24] & 0xFF) << 24);
		pPortDestination = (short) (((header[25] & 0xFF) << 0) | ((header[26] & 0xFF) << 8));
		pInstanceIDSource = header[27];
		pInstanceIDDestination = header[28];
		pTagSource = header[29];
		pTagDestination = header[30];
		pExtInfo = (short) (((header[31] & 0xFF) << 0) | ((header[32] & 0xFF) << 8));
	}

	public short getPayloadLength() {
		return pLength;
	}

	public void setPayloadLength(short pLength) {
		this.pLength = pLength;
	}

	public short getType() {
		return pType;
	}

	public void setType(short pType) {
		this.pType = pType;
	}

	public short getSType() {
		return pSType;
	}

	public void setSType(short pSType) {
		this.pSType = pSType;
	}

	public byte getFlags() {
		return pFlags;
	}

	public void setFlags(byte pFlags) {
		this.pFlags = pFlags;
	}

	public byte getPriority() {
		return pPriority;
	}

	public void setPriority(byte pPriority) {
		this.pPriority = pPriority;
	}

	public int getIPSource() {
		return pIPSource;
	}

	public void setIPSource(int pIPSource) {
		this.pIPSource = pIPSource;
	}

	/**
	 * Text that does not parse stores 0 instead of throwing, because IpAddressToByteArray swallows
	 * the error.
	 */
	public void setIPSource(String pIPSource) {
		this.pIPSource = IpAddressToInt(pIPSource);
	}

	public short getPortSource() {
		return pPortSource;
	}

	public void setPortSource(short pPortSource) {
		this.pPortSource = pPortSource;
	}

	public int getIPDestination() {
		return pIPDestination;
	}

	public void setIPDestination(int pIPDestination) {
		this.pIPDestination = pIPDestination;
	}

	public void setIPDestination(String pIPDestination) {
		this.pIPDestination = IpAddressToInt(pIPDestination);
	}

	public short getPortDestination() {
		return pPortDestination;
	}

	public void setPortDestination(short pPortDestination) {
		this.pPortDestination = pPortDestination;
	}

	public byte getInstanceIDSource() {
		return pInstanceIDSource;
	}

	public void setInstanceIDSource(byte pInstanceIDSource) {
		this.pInstanceIDSource = pInstanceIDSource;
	}

	public byte getInstanceIDDestination() {
		return pInstanceIDDestination;
	}

	public void setInstanceIDDestination(byte pInstanceIDDestination) {
		this.pInstanceIDDestination = pInstanceIDDestination;
	}

	public byte getTagSource() {
		return pTagSource;
	}

	public void setTagSource(byte pTagSource) {
		this.pTagSource = pTagSource;
	}

	public byte getTagDestination() {
		return pTagDestination;
	}

	public void setTagDestination(byte pTagDestination) {
		this.pTagDestination = pTagDestination;
	}

	public short getExtInfo() {
		return pExtInfo;
	}

	public void setExtInfo(short pExtInfo) {
		this.pExtInfo = pExtInfo;
	}

	/**
	 * Calendar.MONTH counts from 0, hence the +1; the year takes two bytes and each other part
	 * takes one.
	 */
	private void updateTime() {
		pYear = (short) Calendar.getInstance().get(Calendar.YEAR);
		pMonth = (byte) (Calendar.getInstance().get(Calendar.MONTH) + 1);
		pDay = (byte) Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		pHour = (byte) Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		pMin = (byte) Calendar.getInstance().get(Calendar.MINUTE);
		pSec = (byte) Calendar.getInstance().get(Calendar.SECOND);

		header[2] = (byte) ((pYear >> 0) & 0xFF);
		header[3] = (byte) ((pYear >> 8) & 0xFF);
		header[4] = pMonth;
		header[5] = pDay;
		header[6] = pHour;
		header[7] = pMin;
		header[8] = pSec;
	}

	/**
	 * Parses dotted decimal in reverse order, putting the first octet in ipb[3] and the last in
	 * ipb[0]. Any exception, from a null string, an empty or non-numeric part or a part above
	 * 32767, returns all zeros. A part from 256 to 32767 is cut to its low byte, so 300 becomes
	 * 44.
	 */
	private byte[] IpAddressToByteArray(String ipstring) {
		byte[] ipb = new byte[4];
		int start = 0, end, i, dot;

		dot = 0;
		try {
			i = 0;
			while (i < ipstring.length()) {
				// Each dot closes the part that began at start; dots after the third are counted
				// but store nothing.
				if ((ipstring.substring(i, i + 1)).equals(".")) {
					end = i;
					if (dot == 0) {
						ipb[3] = (byte) Short.parseShort(
								ipstring.substring(start, end), 10);
						start = i + 1;
					}
					if (dot == 1) {
						ipb[2] = (byte) Short.parseShort(
								ipstring.substring(start, end), 10);
						start = i + 1;
					}
					if (dot == 2) {
						ipb[1] = (byte) Short.parseShort(
								ipstring.substring(start, end), 10);
						start = i + 1;
					}
					dot++;
				}
				i++;
			}
			// The text after the third dot is the last octet; with fewer or more than three dots
			// ipb[0] stays 0 and no error is raised.
			if (dot == 3)
				ipb[0] = (byte) Short.parseShort(
						ipstring.substring(start, i), 10);
			return (ipb);
		} catch (Exception e) {
			ipb[0] = 0;
			ipb[1] = 0;
			ipb[2] = 0;
			ipb[3] = 0;
			return (ipb);
		}

	}

	/**
	 * ipb[3] goes into the top byte, so octets 1, 2, 3 and 4 pack to 0x01020304, which getHeader
	 * writes as 04 03 02 01.
	 */
	private int IpAddressToInt(String ipstring) {
		byte[] ipb;
		ipb = IpAddressToByteArray(ipstring);
		return ((ipb[3] & 0xFF) << 24 | (ipb[2] & 0xFF) << 16
				| (ipb[1] & 0xFF) << 8 | (ipb[0] & 0xFF));
	}
}
