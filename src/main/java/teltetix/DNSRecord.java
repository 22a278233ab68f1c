/*
 * Wraps a core DnsRecord and forwards each getter to it, so every value reflects the core at the
 * moment of the call. setFieldIndex is the only setter, and it turns the core's SnppException into
 * TelteTixException. getFieldName and getFieldValue depend on the index it sets, so setFieldIndex
 * must be called before reading those fields. The package-private constructor and getRecord let
 * the list classes wrap and unwrap the same core object. clone wraps whatever record.clone
 * returns.
 */
package teltetix;

import ZenreZa.DnsRecord;
import ZenreZa.SnppException;

public
class DNSRecord implements Cloneable {
	/**
	 * Stays null only if an instance is built through the package constructor with null; both
	 * public paths supply a core.
	 */
	private DnsRecord record = null;
	
	DnsRecord getRecord() { 
		return record;
	}

	DNSRecord(DnsRecord record) { 
		this.record = record;
	}
	
	/**
	 * Integer codes, one per name, running from 0x0001 to 0x0015 in steps of one, then jumping to
	 * 0x001c, 0x0021 and 0x0023, so the range has gaps.
	 */
	public static final int rtAddress           = 0x0001;
	public static final int rtNS                = 0x0002;
	public static final int rtMD                = 0x0003;
	public static final int rtMF                = 0x0004;
	public static final int rtCName             = 0x0005;
	public static final int rtSOA               = 0x0006;
	public static final int rtMailBox           = 0x0007;
	public static final int rtMailGroup         = 0x0008;
	public static final int rtMR                = 0x0009;
	public static final int rtNULL              = 0x000a;
	public static final int rtWKS               = 0x000b;
	public static final int rtPointer           = 0x000c;
	public static final int rtHostInfo          = 0x000d;
	public static final int rtMailInfo          = 0x000e;
	public static final int rtMX                = 0x000f;
	public static final int rtText              = 0x0010;
	public static final int rtRP                = 0x0011;
	public static final int rtAFSDB             = 0x0012;
	public static final int rtX25               = 0x0013;
	public static final int rtISDN              = 0x0014;
	public static final int rtRT                = 0x0015;
	public static final int rtAAAA              = 0x001c;
	public static final int rtSRV               = 0x0021;
	public static final int rtNAPTR             = 0x0023;

	public String getDomain() { return record.getDomain(); }

	/**
	 * Together with getFieldIndex, gives the bounds a caller can loop over when passing indexes to
	 * setFieldIndex.
	 */
	public int getFieldCount() { return record.getFieldCount(); }

	public int getFieldIndex() { return record.getFieldIndex(); }
	/**
	 * Chooses which field getFieldName and getFieldValue report. Errors for an out-of-range index
	 * come from the core, as an TelteTixException.
	 */
	public void setFieldIndex(int fieldIndex) throws TelteTixException {
		try { record.setFieldIndex(fieldIndex); }
		catch (SnppException exc) { throw new TelteTixException(exc); }
	}
	
	public String getFieldName() { return record.getFieldName(); }

	/**
	 * Returns the core's array directly, with no clone made here.
	 */
	public byte[] getFieldValue() { return record.getFieldValue(); }

	public byte[] getRecordData() { return record.getRecordData(); }

	public int getRecordType() { return record.getRecordType(); }

	public String getRecordTypeName() { return record.getRecordTypeName(); }

	public int getTTL() { return record.getTTL(); }
	
	/**
		Creates a deep copy of this DNSRecord object. 
	*/
	public Object clone() throws java.lang.CloneNotSupportedException {
		// The cast requires the core's clone to return a DnsRecord.
		return new DNSRecord((DnsRecord) record.clone());
	}

	/**
		Creates a new, blank DNSRecord object.
	*/
	public DNSRecord() { record = new DnsRecord(); }
}
