package ZenreZa;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** BER encoder and decoder.  Decoding reads either from a byte array or from
 * an input stream; encoding collects the output in an internal buffer. */
public class BerCodec {

 /** Data being decoded. */
 protected byte[] data = ComponentBase.EMPTY_BYTES;
 /** Holds the offset into the data array where currently reading. */
 protected int offset = 0;
 /** Offset of the element last reached by seek(). */
 private int savedOffset = 0;
 /** Index of the element last reached by seek(). */
 private int savedIndex = 0;
 /** End of the readable data. */
 protected int limit = 0;
 /** Identifier byte of the current element. */
 protected int tagByte = 0;
 /** Content length of the current element. */
 protected int length = 0;
 /** Whether the current element has indefinite length. */
 protected boolean indefinite = false;
 /** Whether this reader reads the content of an indefinite-length element. */
 protected boolean constructed = false;
 /** Whether the current element is an end-of-contents marker. */
 protected boolean endOfContents = false;
 /** Tag written in front of the encoded content; 0 writes none. */
 private int tag = 0;
 /** Content encoded so far. */
 private ByteArrayOutputStream encoded = null;
 /** The codec this sub-reader was created from. */
 protected BerCodec parent = null;
 /** Stream to decode from, or null when decoding from the data array. */
 protected InputStream input = null;
 /** Output stream handed on to sub-readers. */
 protected OutputStream output = null;
 /** Whether the encoded output uses definite length. */
 boolean definite = true;
 /** Whether end-of-contents octets are appended to indefinite output. */
 boolean trailing = false;
 /** Byte count collected from written chunks. */
 int count = 0;

 /** Creates a codec for encoding. */
 BerCodec() {
  encoded = new ByteArrayOutputStream();
 }

 /** Creates a sub-reader that decodes from the given stream. */
 BerCodec(InputStream inputStream, OutputStream outputStream, int tagNumber,
    BerCodec outerCodec) {
  input = inputStream;
  tag = tagNumber;
  constructed = outerCodec.indefinite;
  parent = outerCodec;
  output = outputStream;
  limit = outerCodec.limit;
 }

 /** Creates a codec that decodes the given bytes. */
 BerCodec(byte[] value) {
  data = value;
  limit = value.length;
 }

 /** Creates a codec that decodes the given bytes, with the given tag. */
 BerCodec(byte[] value, int tagNumber) {
  data = value;
  tag = tagNumber;
  limit = value.length;
 }

 /** Creates a sub-reader over the byte array of the outer codec.  Used by
  * readSubReader(). */
 BerCodec(byte[] value, int tagNumber, BerCodec outerCodec) {
  data = value;
  tag = tagNumber;
  constructed = outerCodec.indefinite;
  limit = value.length;
  parent = outerCodec;
 }

 int getTag() {
  return tag;
 }

 /** Get the identifier byte of the element currently being decoded. */
 int getTagByte() {
  return tagByte;
 }

 /** Returns true if an InputStream is set for this codec; false, otherwise. */
 boolean hasInput() {
  return (input != null);
 }

 /** Appends more bytes to the data being decoded.
  * @param value Bytes to append to the BER codec object. */
 void appendBytes(byte[] value) {
  if (value == null) {
   value = new byte[0];
  }
  byte[] temp = data;
  // The limit grows by the appended length; a null array appends nothing.
  data = new byte[limit += value.length];
  System.arraycopy(temp, 0, data, 0, temp.length);
  System.arraycopy(value, 0, data, temp.length, value.length);
 }

 /** Returns whether no more elements can be read. */
 boolean isAtEnd() throws SnppException {
  return !hasMore();
 }

 /** Looks ahead at the next element without consuming it and tells whether
  * it can be read. */
 protected boolean hasMore() throws SnppException {
  // Tag, length and offset are restored afterwards, so this look-ahead consumes nothing.
  int savedOffset = offset;
  int savedLength = length;
  int savedTag = tagByte;
  boolean hasMore = false;
  if(input != null) {
   input.mark(6);
  }
  try {
   if(input != null || offset < limit) {
    readTag();
    if(endOfContents == true) {
     hasMore = false;
    }
    else if(constructed == true || (input == null ?
       offset + length - 1 < data.length :
       offset + length - 1 < limit)) {
     hasMore = true;
    }
   }
  }
  catch ( SnppException ex ) {
   // Code 447 means the data ran out, which counts as no further element; other errors propagate.
   if ( ex.getCode() == 447 ) {
    //running out of data means there are no more elements
   }
   else {
    throw ex;
   }
  }
  if(input != null) {
   try {
    if(input.markSupported()) {
     input.reset();
    }
    else {
     input.skip(savedOffset - offset);
    }
   }
   catch(IOException ex) {
    throw new SnppException(ex);
   }
  }
  offset = savedOffset;
  length = savedLength;
  tagByte = savedTag;
  return hasMore;
 }

 /** Drops the bytes already read and moves the offset to 0. */
 void compact() {
  // Bytes before offset are discarded; for example offset 10 and limit 30 leave 20 bytes starting
  // at index 0.
  limit -= offset;
  byte[] temp = data;
  data = new byte[limit];
  System.arraycopy(temp, offset, data, 0, limit);
  offset = 0;
 }

 /** Replaces the data with the content of the next element. */
 void trimToRemaining() throws SnppException {
  readTag();
  if(offset + length > data.length) {
   throw new SnppException( 447, 
    "No more data.");
  }
  byte[] temp = new byte[length];
  System.arraycopy(data, offset, temp, 0, length);
  data = temp;
  limit = length;
  // The seek cache refers to the old array and must be cleared along with the offset.
  savedIndex = 0;
  savedOffset = 0;
  offset = 0;
 }

 /** Converts object identifier components to dotted notation, treating
  * each component as unsigned.
  * @param oid Input object identifier.
  * @return String representation of the object identifier. */
 static String toOidString(int[] oid) {
  StringBuffer returned = new StringBuffer();
  int count = oid.length;
  for(int i = 0; i < count; i++) {
   long curr = 0;
   // Masking with 0xFFFFFFFFL prints components above the int range as positive; -1 prints as
   // 4294967295.
   curr = oid[i] & 0xFFFFFFFFL;
   returned.append(curr);
   if(i < count - 1) {
    returned.append('.');
   }
  }
  return returned.toString();
 }

 /** Reads the next element as a new codec over its content, or returns null
  * if there is none. */
 BerCodec readOptional() throws SnppException {
  BerCodec returned = null;
  if(hasMore() == true) {
   returned = new BerCodec(readContentBytes(), tagByte);
  }
  return returned;
 }

 /** Reads the next element as a new codec over its content. */
 BerCodec readNested() throws SnppException {
  return new BerCodec(readContentBytes(), tagByte);
 }

 /** Reads the element at the given index as a new codec over its content. */
 BerCodec readNestedAt(int index) throws SnppException {
  return new BerCodec(readBytesAt(index), tagByte);
 }

 /** Reads the element at the given index as an integer. */
 int readIntAt(int index) throws SnppException {
  seek( index );
  return readInteger();
 }

 /** Reads the next element as a signed integer of at most 4 bytes. */
 int readInteger() throws SnppException {
  readTag();
  // More than 4 content bytes would overflow an int.
  if(length > 4) {
   throw new SnppException( 446, "Error decoding.");
  }
  // The first content byte's high bit gives the sign, so 0xFF decodes as -1 and 0x00 0xFF as 255.
  int c = 0xFF & peekByte();
  int returned = 0;
  if((c & 128) != 0) {
   returned = -1;
  }
  else {
   returned = 0;
  }
  for(int i = 0; i < length; i++) {
   c = readByte();
   returned <<= 8;
   returned |= c;
  }
  return returned;
 }

 /** Reads the content bytes of the element at the given index. */
 byte[] readBytesAt(int index) throws SnppException {
  seek( index );
  return readContentBytes();
 }

 /** Reads the next element's header and returns a codec that reads its
  * content. */
 protected BerCodec readSubReader() throws SnppException {
  readTag();
  BerCodec returned;
  if ( input == null ) {
   returned = new BerCodec(data, tagByte, this);
  }
  else {
   returned = new BerCodec(input, output, tagByte, this);
  }
  // The sub-reader starts right after the header; for definite length its limit is the element
  // end, otherwise it inherits this codec's limit.
  returned.offset = offset;
  if (indefinite == false) {
   returned.limit = offset + length;
  }
  return returned;
 }

 /** Finishes a sub-reader: fails if elements are left, skips the
  * end-of-contents octets of an indefinite-length element and hands the
  * offset back to the parent. */
 protected void skipEndOfContents() throws SnppException {
  // Unread elements left in a sub-reader are a decoding error.
  if ( isAtEnd() == false ) {
   throw new SnppException( 446, "Error decoding.");
  }
  if ( constructed == true ) {
   // The two end-of-contents octets are skipped; with a stream they must also be read off it.
   offset += 2;
   if ( input != null ) {
    try {
     readStreamByte( );
     readStreamByte( );
    }
    catch ( Exception e ) {
     throw new SnppException( e );
    }
   }
  }
  if(parent != null) {
   // The parent resumes reading after everything this sub-reader consumed.
   parent.offset = offset;
  }
 }

 /** A simple wrapper for InputStream's read().
  * @return One byte read from input stream. */
 protected int readStreamByte() throws SnppException {
  try {
   return input.read();
  }
  catch( Exception ex ) {
   throw new SnppException(ex);
  }
 }

 /** Gets the content bytes of the next element.  Indefinite-length content
  * is assembled from its nested elements.
  * @return  Content of the current type. */
 byte[] readContentBytes() throws SnppException {
  if(input != null) {
   input.mark(2);
  }
  readTag();
  byte[] returned = null;
  if(indefinite == false) {
   int copyFrom = offset;
   int length = this.length;
   // For streams the limit is checked, for arrays the array length.
   int limit = (input != null ? this.limit : data.length);
   if(offset + length > limit) {
    throw new SnppException( 447, 
     "No more data.");
   }
   returned = new byte[length];
   if(input != null) {
    for(int i = 0; i < this.length; i++) {
     try {
      int value = readStreamByte();
      if(value < 0) {
       throw new SnppException( 447, 
        "No more data.");
      }
      returned[i] = (byte) value;
     }
     catch(Exception ex) {
      throw new SnppException(ex);
     }
    }
   }
   else {
    System.arraycopy(data, copyFrom, returned, 0, length);
   }
   offset += this.length;
  }
  else {
   int test = 0;
   test = tagByte | 0x20;
   if(test == 0) {
    throw new SnppException( 446, "Error decoding.");
   }
   // The offset backs up over the two header bytes just read, so readSubReader reparses the same
   // header.
   offset -= 2;
   if(input != null) {
    try {
     if(input.markSupported()) {
      input.reset();
     }
     else {
      input.skip(-2);
     }
    }
    catch(Exception ex) {
     throw new SnppException(ex);
    }
   }
   BerCodec nested = readSubReader();
   DataBuffer buffer = new DataBuffer();
   // Indefinite content is the concatenation of the contents of its nested elements.
   while(nested.isAtEnd() == false) {
    byte[] part = nested.readContentBytes();
    buffer.appendRange(part, 0, part.length);
   }
   nested.skipEndOfContents();
   returned = buffer.getBytes();
  }
  return returned;
 }

 /** Reads the next element as a bit string, including the leading
  * unused-bits count, which must be 0 to 7. */
 byte[] readBitString() throws SnppException {
  byte[] returned = readContentBytes();
  // The first byte holds the unused-bit count and must be 7 or less.
  if((length == 0) || ((int)returned[0] > 7)) {
   throw new SnppException( 446, "Error decoding.");
  }
  return returned;
 }

 /** Reads the current type as an OID. */
 String readOid() throws SnppException {
  int[] value = readOidComponents();
  return toOidString(value);
 }

 /** Reads the current type as an OID, returning the object identifier in
  * component format. */
 int[] readOidComponents() throws SnppException {
  // At most 254 subidentifiers fit; index 0 is left free for the split of the first one.
  int[] value = new int[255];
  readTag();
  int remaining = length;
  int count = 1;
  if(remaining == 0) {
   throw new SnppException( 446, "Error decoding.");
  }
  while(remaining > 0) {
   long e = 0;
   int c = 0;
   do {
    c = readByte();
    // Adding another 7-bit group would overflow 32 bits.
    if((e & 0xFE000000) != 0) {
     throw new SnppException( 446, 
      "Error decoding: subidentifier too loong.");
    }
    e <<= 7;
    e += (c & ~128);
    remaining--;
   }
   while((c & 128) != 0);
   if(count == 255) {
    throw new SnppException( 446, 
     "Error decoding: MaxObjID value (255) has been reached.");
   }
   value[count++] = (int) e;
  }
  int[] returned = new int[count];
  System.arraycopy(value, 0, returned, 0, count);
  // The first subidentifier encodes 40*X+Y; for example 42 gives 1.2.
  int firstTwo = returned[1];
  //the first subidentifier holds the first two components
  returned[0] = firstTwo / 40;
  returned[1] = firstTwo % 40;
  return returned;
 }

 /** Reads the next element as a NULL, which must have no content. */
 void readNull() throws SnppException {
  readTag();
  if(length != 0) {
   throw new SnppException( 446, 
    "Error decoding: malformed NULL.");
  }
 }

 /** Peeks at the next byte, returning -1 if there is none. */
 int peekTagOrNegative() {
  int returned = 0;
  try {
   returned = peekByte();
  }
  catch ( SnppException ex ) {
   returned = -1;
  }
  return returned;
 }

 /** Reads the identifier and length of the next element. */
 void readTag() throws SnppException {
  tagByte = readByte();
  //multi-byte tag numbers are not supported
  if((tagByte & 0x1F) == 31) {
   throw new SnppException( 305, 
    "Unsupported version.");
  }
  readLength();
 }

 /** Reads the element's length bytes, verifying proper encoding. */
 void readLength() throws SnppException {
  int byte0 = readByte();
  // Tag 0 with length 0 is the end-of-contents marker; no length follows.
  boolean temp = ((tagByte & (byte)~32) == 0) 
   && ((byte0 & ~32) == 0);
  endOfContents = temp;
  if(endOfContents == true) {
   return;
  }
  if((byte0 & 128) > 0) {
   int first = byte0 & (byte)~128;
   // 0x80 alone means indefinite length, and the old length value stays unchanged.
   if(first == 0) {
    indefinite = true;
   }
   else {
    indefinite = false;
   }
   if(indefinite == true) {
    //no length to be set
   }
   else if(first > 4) {
    throw new SnppException( 446, "Error decoding.");
   }
   else {
    length = 0;
    for(int i = 0; i < first; i++) {
     length <<= 8;
     length |= readByte();
    }
   }
  }
  else {
   // Short form: bytes below 0x80 are the length itself.
   length = byte0;
  }
 }

 /** Returns the next byte without consuming it. */
 protected int peekByte() throws SnppException {
  int returned = 0;
  if(input != null) {
   try {
    input.mark(1);
    returned = readStreamByte();
    returned &= 0xFF;
    // The reset, or a skip back by one where marks are unsupported, leaves the stream on the
    // peeked byte.
    if(input.markSupported()) {
     input.reset();
    }
    else {
     input.skip(-1);
    }
   }
   catch(Exception ex) {
    try {
     returned = readStreamByte();
    }
    catch(Exception e) {
     throw new SnppException( 447, 
      "No more data.");
    }
    returned &= 0xFF;
   }
  }
  else {
   if(offset >= limit) {
    throw new SnppException( 447, 
     "No more data.");
   }
   returned = (data[offset] & 0xFF);
  }
  return returned;
 }

 /** Reads and consumes the next byte. */
 int readByte() throws SnppException {
  int returned = 0;
  if(input != null) {
   try {
    offset++;
    returned = readStreamByte();
   }
   catch(Exception ex) {
    try {
     returned = readStreamByte();
    }
    catch(Exception e) {
     throw new SnppException( 447, 
      "No more data.");
    }
   }
   if(returned < 0) {
    offset--;
    throw new SnppException( 447, 
     "No more data.");
   }
   returned &= 0xFF;
  }
  else {
   if(offset >= limit) {
    throw new SnppException( 447, 
     "No more data.");
   }
   returned = (((int) data[offset]) & 0xFF);
   offset++;
  }
  return returned;
 }

 /** Moves to the element at the given index.  With an input stream, skips
  * that many bytes instead. */
 void seek(int count) throws SnppException {
  if(input != null) {
   try {
    input.skip(count);
   }
   catch(Exception ex) {
    throw new SnppException(ex);
   }
   offset += count;
  }
  else {
   // Seeking backwards restarts from the first element; seeking forwards reuses the cached
   // position.
   if(count < savedIndex) {
    savedOffset = 0;
    savedIndex = 0;
   }
   offset = savedOffset;
   for(int i = savedIndex; i < count; i++) {
    readTag();
    offset += length;
    savedIndex++;
   }
   savedOffset = offset;
  }
 }

 /** Returns the components of the passed object identifier; every run of
  * digits is one component. */
 static int[] parseOid(String value) {
  // At most 255 components are accepted; non-digit characters only separate them.
  int[] val = new int[255];
  int length = value.length();
  int ctr = 0;
  int curr;
  int j = 0;
  while(ctr < length) {
   for(; ctr < length && !Character.isDigit(value.charAt(ctr)); ctr++) {
   }
   for(curr = ctr; curr < length && Character.isDigit(value.charAt(curr)); curr++) {
   }
   if (ctr != curr) {
    String oid = null;
    oid = value.substring(ctr, curr);
    val[j] = (int) Long.parseLong(oid);
    j++;
   }
   ctr = curr;
  }
  int retlen = j;
  int[] ret = new int[retlen];
  System.arraycopy(val, 0, ret, 0, retlen);
  return ret;
 }

 /** Sets the tag written in front of the encoded content. */
 void setTag( int tagNumber ) {
  tag = tagNumber;
 }

 /** Appends already encoded bytes.  The first chunk written while the
  * output is definite decides the definite and trailing flags. */
 void writeChunk( byte[] data, boolean definite, int count,
  boolean trailing ) throws SnppException {
  try {
   // Once the output is indefinite, later chunks no longer change the flags.
   if ( this.definite ) {
    this.definite = definite;
    this.trailing = trailing;
   }
   encoded.write( data );
   this.count += count;
  }
  catch ( IOException e ) {
   throw new SnppException( e );
  }
 }

 void writeOctetString( byte[] data ) throws SnppException {
  writeBytes( data, 4 );
 }

 void writeInteger( int data ) throws SnppException {
  writeIntWithTag( data, 2 );
 }

 void writeBooleanWithTag( boolean data, int tagNumber ) throws SnppException {
  try {
   writeTagAndLength( encoded, tagNumber, 1 );
   encoded.write( data == true ? 255 : 0 );
  }
  catch ( IOException e ) {
   throw new SnppException( e );
  }
 }

 void writeBoolean( boolean data ) throws SnppException {
  writeBooleanWithTag( data, 1 );
 }

 void writeEnumerated( int data ) throws SnppException {
  writeEnumeratedWithTag( data, 10 );
 }

 void writeBytesWithTag( byte[] data, int tagNumber ) throws SnppException {
  writeBytes( data, tagNumber );
 }

 /** Writes an object identifier; it is always written with tag 6. */
 void writeOidWithTag( String data, int tagNumber ) throws SnppException {
  // The tag passed in is ignored.
  writeOidComponents( parseOid( data ), 6 );
 }

 void setSequenceTag() throws SnppException {
  tag = 48;
 }

 void setSetTag() throws SnppException {
  tag = 49;
 }

 /** Writes a signed integer in the fewest bytes. */
 void writeIntWithTag( int data, int tagNumber )
    throws SnppException {
  int length = 4;
  int temp = 0;
  int mask = 0xFF800000;
  //drop leading bytes that only repeat the sign
  while(length > 1) {
   temp = data & mask;
   if(temp == 0 || temp == 0xFF800000) {
    length--;
    data <<= 8;
   }
   else {
    break;
   }
  }
  try {
   writeTagAndLength(encoded, tagNumber, length);
  }
  catch(IOException ex) {
   throw new SnppException(ex);
  }
  for(int i = length; i > 0; i--) {
   encoded.write((byte) ((data & 0xFF000000) >>> 24));
   data <<= 8;
  }
 }

 /** Writes the value as unsigned, adding a leading zero byte when the top
  * bit is set. */
 void writeEnumeratedWithTag( int data, int tagNumber )
    throws SnppException {
  int signExtend = 0;
  int length = 4;
  int temp = 0;
  int mask = 0xFF800000;

  // A set top bit would read back as negative, so a zero byte is put in front.
  if(((data & 0xFF000000) >>> 24 & (byte) 128) != 0) {
   length = 5;
   signExtend = 1;
  }
  else {
   length = 4;
   signExtend = 0;
  }
  //drop leading zero bytes
  while(length > 1) {
   temp = data & mask;
   if(temp == 0) {
    length--;
    data <<= 8;
   }
   else {
    break;
   }
  }
  try {
   writeTagAndLength(encoded, tagNumber, length);
  }
  catch(IOException ex) {
   throw new SnppException(ex);
  }
  if(signExtend != 0) {
   encoded.write((byte) 0);
   length--;
  }
  for(int i = length; i > 0; i--) {
   encoded.write((byte) ((data & 0xFF000000) >>> 24));
   data <<= 8;
  }
 }

 void writeBytes( byte[] data, int tagNumber ) throws SnppException {
  if(data == null) {
   throw new SnppException( 445, "Error encoding.");
  }
  try {
   writeTagAndLength(encoded, tagNumber, data.length);
   encoded.write(data);
  }
  catch(IOException ex) {
   throw new SnppException(ex);
  }
 }

 /** Writes a bit string whose first byte is the unused bits count, 0 to
  * 7. */
 void writeBitString( byte[] data, int tagNumber ) throws SnppException {
  if((data == null) || (data.length == 0) || ((int)data[0] > 7)) {
   throw new SnppException( 445, "Error encoding.");
  }
  writeBytes(data, tagNumber);
 }

 /** This method is used to write 0-length fields to encoded byte array. */
 void writeEmptyWithTag( int tagNumber ) throws SnppException {
  try {
   writeTagAndLength(encoded, tagNumber, 0);
  }
  catch(IOException ex) {
   throw new SnppException(ex);
  }
 }

 /** Writes an object identifier from its components.
  * @param objid Components of the object identifier. */
 private void writeOidComponents(int[] objid, int tagNumber)
    throws SnppException {
  int length = objid.length;
  ByteArrayOutputStream temp = new ByteArrayOutputStream();
  int i = 1;
  // With fewer than two components a single zero byte stands in for the first pair.
  if(length < 2) {
   temp.write(0);
   ++i;
  }
  else {
   //write the first two components as a single byte
   temp.write(40 * objid[0] + objid[1]);
   ++i;
  }
  for(; i < length; ++i) {
   // Values 0 to 126 fit in one byte; larger or negative ones are split into 7-bit groups with the
   // high bit set on every byte but the last.
   if(objid[i] >= 0 && objid[i] < 127) {
    temp.write((byte) objid[i]);
   }
   else {
    int x = objid[i];
    int max = 127;
    int curr = 127;
    int cPower = 0;
    int power = 0;
    //find the highest 7-bit group that is set
    do {
     if((x & max) != 0) {
      curr = max;
      cPower = power;
     }
     max <<= 7;
     power += 7;
    }
    while(max != 0);
    while(curr != 127) {
     if(curr == 31457280) {
      curr = 266338304;
     }
     temp.write((((x & curr) >>> cPower) | 128));
     curr >>>= 7;
     cPower -= 7;
    }
    temp.write((byte) (x & curr));
   }
  }
  byte[] buffer = temp.toByteArray();
  try {
   writeTagAndLength(encoded, tagNumber, buffer.length);
   encoded.write(buffer);
  }
  catch(IOException ex) {
   throw new SnppException(ex);
  }
 }

 /** Writes the content of another codec, preceded by its tag and length if
  * it has a tag. */
 void writeChild( BerCodec child ) throws SnppException {
  try {
   int childTag = child.tag;
   if ( childTag != 0 ) {
    writeTagAndLength( encoded, childTag, child.encoded.size() );
   }
   encoded.write( child.encoded.toByteArray( ) );
  }
  catch ( IOException e ) {
   throw new SnppException( e );
  }
 }

 private static void writeTagAndLength( OutputStream outputStream,
  int tagNumber, int length ) throws IOException {
  outputStream.write( tagNumber );
  writeLength( outputStream, length );
 }

 private static void writeIndefiniteStart( OutputStream outputStream,
  int tagNumber ) throws IOException {
  outputStream.write( tagNumber );
  outputStream.write( 0x80 );
 }

 private static void writeLength( OutputStream outputStream, int length )
  throws IOException {
  // Lengths below 128 take one byte; longer ones take 0x80 plus a byte count, then the bytes, for
  // example 300 gives 0x82 0x01 0x2C.
  if( length < 128 ) {
   outputStream.write( length );
  }
  else {
   int octets = 0;
   for ( int i = 0 ; i < 4 ; i++ ) {
    if( ( length >>> ( i * 8 ) ) != 0 ) {
     octets = i + 1;
    }
   }
   outputStream.write( 0x80 | octets );
   for ( ; octets > 0 ; octets-- ) {
    outputStream.write( 
     255 & ( length >>> ( octets * 8 - 8 ) ) );
   }
  }
 }

 boolean getDefinite( ) {
  return definite;
 }

 int getCount( ) {
  return count;
 }

 void setDefinite( boolean definite ) {
  this.definite = definite;
 }

 boolean getTrailing( ) {
  return trailing;
 }

 /** Returns the encoded bytes, preceded by the tag and length if a tag is
  * set. */
 byte[] toBytes( ) throws SnppException {
  byte[] returned = null;
  if ( tag != 0 ) {
   ByteArrayOutputStream encodedWithTag = new ByteArrayOutputStream( );
   try {
    if ( definite ) {
     writeTagAndLength( encodedWithTag, tag, encoded.size() );
    }
    else {
     writeIndefiniteStart( encodedWithTag, tag );
     if ( trailing == false ) {
      // Without trailing octets the count still includes the two end-of-contents bytes.
      count += 2;
     }
    }
    encodedWithTag.write( encoded.toByteArray( ) );
    if ( definite == false ) {
     //add the end-of-contents octets
     if ( trailing == true ) {
      encodedWithTag.write( new byte[ 2 ] );
     }
    }
   }
   catch ( IOException e ) {
    throw new SnppException( e );
   }
   returned = encodedWithTag.toByteArray( );
  }
  else {
   returned = encoded.toByteArray( );
  }
  return returned;
 }
}
