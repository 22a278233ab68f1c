/*
 * Sends DNS queries through DnsTransport and sorts each reply's records into three lists: answer,
 * authority and additional. query builds and sends the request packet, then, while the transport
 * reports pending requests, waits under the shared lock until handleResponse has set a status.
 * handleResponse decodes the header and records, notifies the listener, and in its finally block
 * clears busy and releases the lock. busy is true only while the listener is being notified, so a
 * query started meanwhile waits for that callback. getRecords and getRecordValue read the list
 * chosen by setSelectedSection.
 */
package ZenreZa;

import java.util.StringTokenizer;
import java.util.Vector;

public class DnsClient extends DnsTransport {
   private String server;
   private int queryType;
   private boolean recursionDesired;
   private int recordClass;
   /**
    * Index of the list getRecords returns: 0 answers, 1 authority, 2 additional, matching the
    * order handleResponse fills them.
    */
   private int selectedSection;
   private int responseCode;
   /**
    * Empty until a reply is handled; query keeps waiting while it is empty.
    */
   private String status;
   /**
    * Keeps the last reply so readName can follow compression pointers anywhere in it.
    */
   private DataBuffer responseBuffer;
   private Vector[] sections;
   private boolean busy;
   private ResponseListener listener;

   /**
    * An owner implementing ResponseListener receives the results; a failure to open the transport
    * is swallowed so construction still succeeds.
    */
   public DnsClient(Object owner, Object context) {
      super(owner, context);
      this.server = "";
      this.queryType = 1;
      this.recursionDesired = true;
      this.recordClass = 1;
      this.selectedSection = 0;
      this.responseCode = 0;
      this.status = "";
      this.responseBuffer = new DataBuffer();
      this.sections = new Vector[3];
      this.busy = false;
      this.listener = null;
      if (owner instanceof ResponseListener) {
         this.listener = (ResponseListener)owner;
      }

      for(int index = 0; index < this.sections.length; ++index) {
         this.sections[index] = new Vector();
      }

      this.setRecursionDesired(true);
      this.reset();

      try {
         this.open(true);
      } catch (SnppException ignored) {
      }

   }

   /**
    * Called at the start of each query, so records and status from the previous reply are gone
    * once a new query begins.
    */
   private void reset() {
      this.responseCode = 0;
      this.status = "";
      this.recordClass = 1;

      for(int index = 0; index < this.sections.length; ++index) {
         this.sections[index].clear();
      }

   }

   @Override
   public void setServer(String address) throws SnppException {
      if (this.isConnected()) {
         this.setConnected(false);
      }

      super.setServer(address);
   }

   /**
    * Returns the selected list itself, so a later query empties the list the caller holds.
    */
   public Vector getRecords() {
      return this.sections[this.selectedSection];
   }

   /**
    * The index must fall within the selected list, else code 220; the field value is turned into
    * text by Codec.toText.
    */
   public String getRecordValue(int index, String field) {
      Vector records = this.getRecords();
      if (index >= 0 && index < records.size()) {
         DnsRecord record = (DnsRecord)records.elementAt(index);
         return Codec.toText(record.getValue(field));
      } else {
         throw new SnppException(220, "Invalid record index (out of range).");
      }
   }

   public void setQueryType(int queryType) {
      this.queryType = queryType;
   }

   public int getQueryType() {
      return this.queryType;
   }

   public void setRecursionDesired(boolean recursionDesired) {
      this.recursionDesired = recursionDesired;
   }

   public boolean isRecursionDesired() {
      return this.recursionDesired;
   }

   @Override
   public int getResponseCode() {
      return this.responseCode;
   }

   @Override
   public String getStatus() {
      return this.status;
   }

   public int getSelectedSection() {
      return this.selectedSection;
   }

   /**
    * Only 0, 1 and 2 are accepted, one per list.
    */
   public void setSelectedSection(int section) throws SnppException {
      if (section >= 0 && section < this.sections.length) {
         this.selectedSection = section;
      } else {
         throw new SnppException(222, "Invalid record source.");
      }
   }

   @Override
   public void cancel() throws SnppException {
      this.stopRequest();
   }

   /**
    * The normalised query name is kept in the server field, while getServer() supplies the DNS
    * server address. An empty name only disconnects and sends nothing.
    */
   public void query(String name) throws SnppException {
      synchronized(this.lock) {
         while(this.busy) {
            this.awaitResponse();
         }

         this.reset();
         this.server = Codec.normalizeName(name);
         if (this.server.length() == 0) {
            this.setConnected(false);
         } else {
            if (this.getServer().length() == 0) {
               throw new SnppException(224, "Could not determine DNS Server address. Please supply in DNSServer property.");
            }

            if (!this.isConnected()) {
               this.setConnected(true);
            }

            int type = this.queryType;
            // 100 requests a reverse lookup, sent as a PTR (12) query
            if (type == 100) {
               this.server = this.toArpaName(this.server);
               type = 12;
            }

            // header: id, flags (recursion desired), one question, no other records
            DataBuffer packet = new DataBuffer();
            // The id goes high byte first; transactionId 0x1234 gives bytes 0x12 then 0x34.
            packet.append((byte)((this.transactionId & '\uff00') >> 8));
            packet.append((byte)(this.transactionId & 255));
            // Flags byte 1 sets only the recursion-desired bit; the rest of the flags stay zero.
            packet.append((byte)(this.recursionDesired ? 1 : 0));
            packet.append((byte)0);
            packet.append((byte)0);
            // Question count is 1; the answer, authority and additional counts that follow are all
            // zero.
            packet.append((byte)1);
            packet.append((byte)0);
            packet.append((byte)0);
            packet.append((byte)0);
            packet.append((byte)0);
            packet.append((byte)0);
            packet.append((byte)0);
            byte[] nameBytes = Codec.toBytes(this.server);

            // each dot-separated label is written with a length prefix
            int labelStart = 0;
            while(labelStart < nameBytes.length) {
               int labelEnd;
               for(labelEnd = labelStart; labelEnd < nameBytes.length && nameBytes[labelEnd] != 46; labelEnd = (byte)(labelEnd + 1)) {
               }

               packet.append((byte)(labelEnd - labelStart));
               packet.appendRange(nameBytes, labelStart, labelEnd);
               if (labelEnd < nameBytes.length) {
                  ++labelEnd;
                  labelStart = (byte)labelEnd;
               } else {
                  labelStart = labelEnd;
               }
            }

            // A zero length ends the name; the type follows as a zero high byte and its low byte,
            // then class 1.
            packet.append((byte)0);
            packet.append((byte)0);
            packet.append((byte)type);
            packet.append((byte)0);
            packet.append((byte)1);
            // The id wraps within 15 bits, so 32767 is followed by 0.
            ++this.transactionId;
            this.transactionId &= 32767;
            this.prepareSend();
            this.send(packet.getBytes());
            // Waiting happens only when the transport reports pending requests and ends once a
            // status is set and busy is false.
            if (this.pendingCount() > 0) {
               while(this.status.length() == 0 || this.busy) {
                  this.awaitResponse();
               }
            }

         }
      }
   }

   private String toArpaName(String address) throws SnppException {
      StringTokenizer tokenizer = new StringTokenizer(address, ".");
      String result = "";
      String reversed = "";
      String arpaName = "";

      try {
         for(int index = 0; index < 4; ++index) {
            reversed = Codec.normalizeLabel(tokenizer.nextToken()) + "." + reversed;
         }

         arpaName = reversed + "in-addr.arpa";
      } catch (Exception notIpv4) {
      }

      if (arpaName.length() == 0) {
         String[] groups = Codec.split(address, ":", true, true);

         try {
            int nonEmptyGroups = 0;
            for(int index = 0; index < groups.length; ++index) {
               if (groups[index].length() > 0) {
                  ++nonEmptyGroups;
               }
            }

            for(int index = 0; index < groups.length; ++index) {
               String group = groups[index];
               if (group.length() == 0) {
                  // an inner "::" stands for the omitted zero groups
                  if (index != 0 && index < groups.length - 1) {
                     // Emits 8 minus the non-empty group count, four zero nibbles each; with three
                     // groups present that is five groups.
                     for(int zeroGroup = 0; zeroGroup < 8 - nonEmptyGroups; ++zeroGroup) {
                        arpaName = "0.0.0.0." + arpaName;
                     }
                  }
               } else {
                  // Each group is padded to four hex digits and its digits prepended one by one,
                  // so the nibbles come out reversed; group db8 contributes 8.b.d.0.
                  for(int padding = 4 - group.length(); padding > 0; --padding) {
                     arpaName = "0." + arpaName;
                  }

                  for(int digit = 0; digit < group.length(); ++digit) {
                     arpaName = group.charAt(digit) + "." + arpaName;
                  }
               }
            }

            result = arpaName + "ip6.arpa";
         } catch (Exception notIpv6) {
         }
      } else {
         result = arpaName;
      }

      // Neither form parsed, so code 225.
      if (result.length() == 0) {
         throw new SnppException(225, "Could not parse address <" + address + ">.");
      } else {
         return result;
      }
   }

   @Override
   public void handleResponse(byte[] packet, String remoteHost, int remotePort) {
      try {
         this.status = "OK";
         DataBuffer questionName = new DataBuffer();
         if (packet.length < 12) {
            return;
         }

         // Header fields are big-endian 16-bit; the response code is the low four bits of byte 3
         // and the authoritative flag is bit 0x04 of byte 2.
         int responseId = (packet[0] & 255) * 256 + (packet[1] & 255);
         boolean authoritative = (packet[2] & 4) != 0;
         this.responseCode = packet[3] & 15;
         int questionCount = (packet[4] & 255) * 256 + (packet[5] & 255);
         int answerCount = (packet[6] & 255) * 256 + (packet[7] & 255);
         int authorityCount = (packet[8] & 255) * 256 + (packet[9] & 255);
         int additionalCount = (packet[10] & 255) * 256 + (packet[11] & 255);
         int[] sectionCounts = new int[]{answerCount, authorityCount, additionalCount};
         this.responseBuffer.set(packet, packet.length);
         int offset = 12;

         // skip the question section, keeping the last question's name
         for(int question = 0; question < questionCount; ++question) {
            // readName returns the offset just past the name; the question's type and class take
            // the next four bytes, skipped by offset += 4.
            offset = this.readName(this.responseBuffer, offset, questionName);
            int questionType = (packet[offset] & 255) * 256 + (packet[offset + 1] & 255);
            int questionClass = (packet[offset + 2] & 255) * 256 + (packet[offset + 2 + 1] & 255);
            offset += 4;
         }

         // Codes 1 to 5 get a text, 0 keeps OK, and anything else becomes Unknown Error.
         switch (this.responseCode) {
            case 0:
               break;
            case 1:
               this.status = "Format error";
               break;
            case 2:
               this.status = "Server failure";
               break;
            case 3:
               this.status = "Name error";
               break;
            case 4:
               this.status = "Not implemented";
               break;
            case 5:
               this.status = "Refused";
               break;
            default:
               this.status = "Unknown Error";
         }

         int answerAndAuthorityCount = answerCount + authorityCount;
         // With no answer or authority records the code becomes 100 whatever the server's own code
         // was.
         if (answerAndAuthorityCount == 0) {
            this.responseCode = 100;
            this.status = "No records were found.";
         }

         int section = 0;

         // Records of all three sections are read as one stream in order, capped at 256.
         for(int recordIndex = 0; recordIndex < answerAndAuthorityCount + additionalCount && recordIndex < 256; ++recordIndex) {
            DataBuffer recordName = new DataBuffer();
            offset = this.readName(this.responseBuffer, offset, recordName);
            int type = (packet[offset] & 255) * 256 + (packet[offset + 1] & 255);
            int answerClass = (packet[offset + 2] & 255) * 256 + (packet[offset + 2 + 1] & 255);
            // TTL is a big-endian 32-bit value assembled byte by byte.
            int ttl = (packet[offset + 4] & 255) * 256 * 256 * 256 + (packet[offset + 5] & 255) * 256 * 256 + (packet[offset + 6] & 255) * 256 + (packet[offset + 7] & 255);
            int dataLength = (packet[offset + 8] & 255) * 256 + (packet[offset + 9] & 255);
            offset += 10;
            // Moves to the next list once the current one holds its header count, skipping empty
            // sections; with counts 2, 0, 1 the third record passes the empty authority list and
            // lands in additional.
            while (this.sections[section].size() == sectionCounts[section]) {
               ++section;
            }

            // DnsRecord gets the whole packet with the data offset and length; offset then moves
            // past the data.
            DnsRecord record = new DnsRecord(packet, offset, dataLength, recordName.toString(), ttl, type);
            this.sections[section].add(record);
            offset += dataLength;
         }

         // busy stays true while the listener runs, so a query entering meanwhile waits until the
         // callback returns.
         this.busy = true;
         this.notifyResponse(responseId, questionName.toString(), this.responseCode, this.status, authoritative);
      } finally {
         // Runs on every exit, including a throw. With retries positive the client disconnects
         // after each reply, since status is already non-empty here.
         if (this.retries > 0 && this.status.length() > 0) {
            try {
               this.setConnected(false);
            } catch (SnppException ignored) {
            }
         }

         this.busy = false;
         MonitorLock.release(this.lock);
      }

   }

   /**
    * Clears name first so it holds only this name; returns the offset just past the name in the
    * packet.
    */
   private int readName(DataBuffer buffer, int offset, DataBuffer name) {
      name.clear();
      return this.readNameChunk(buffer, offset, name);
   }

   private int readNameChunk(DataBuffer buffer, int offset, DataBuffer name) {
      return this.readNameChunk(buffer, offset, name, offset);
   }

   /**
    * Joins labels with dots. A byte with either top bit set starts a two-byte pointer whose low 14
    * bits are a packet offset, so 0xC0 0x0C points to 12. A pointer is followed only to an offset
    * before segmentStart, so it cannot lead forward or to itself, and the returned offset is just
    * past the pointer. Offsets at or past the end return the buffer size.
    */
   private int readNameChunk(DataBuffer buffer, int offset, DataBuffer name, int segmentStart) {
      if (offset >= buffer.size()) {
         return buffer.size();
      } else {
         byte[] data = buffer.getBytes();
         if (data[offset] == 0) {
            return offset + 1;
         } else if ((data[offset] & 192) != 0) {
            // compression pointer: the rest of the name is read from an earlier part of the packet, the name ends after the pointer
            if (offset + 1 >= buffer.size()) {
               return buffer.size();
            }

            int target = (data[offset] & 63) * 256 + (data[offset + 1] & 255);
            if (target < segmentStart) {
               this.readNameChunk(buffer, target, name, target);
            }

            return offset + 2;
         } else if (data[offset] == 0) {
            return offset + 1;
         } else {
            if (name.size() > 0) {
               name.append((byte)'.');
            }

            name.appendRange(data, offset + 1, offset + 1 + data[offset]);
            return this.readNameChunk(buffer, offset + 1 + (data[offset] & 255), name, segmentStart);
         }
      }
   }

   /**
    * Forwards to the listener when the owner provided one.
    */
   public void notifyResponse(int responseId, String name, int responseCode, String status, boolean authoritative) {
      if (this.listener != null) {
         this.listener.fireResponse(responseId, name, responseCode, status, authoritative);
      }

   }

   @Override
   public void fireError(int errorCode, String description) {
      if (this.listener != null) {
         this.listener.fireError(errorCode, description);
      }

   }
}
