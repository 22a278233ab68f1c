/*
 * Holds one BER element as a tag plus raw content bytes, which subclasses replace with typed
 * values. Encoding writes the content under the tag through a BerCodec, and getEncoded records the
 * written byte count in length. Decoding reads the content bytes and then, unless checkTag is off,
 * rejects a tag that differs from the expected one.
 */
package ZenreZa;

class AsnElement {
   int tag;
   byte[] content;
   boolean checkTag;
   int length;
   boolean constructed;

   /**
    * Defaults to tag 5 with empty content, tag checking on and the constructed flag set.
    */
   public AsnElement() {
      this.tag = 5;
      this.content = new byte[0];
      this.checkTag = true;
      this.length = 0;
      this.constructed = true;
   }

   public void setTag(int tag) {
      this.tag = tag;
   }

   public void setCheckTag(boolean checkTag) {
      this.checkTag = checkTag;
   }

   public void setConstructed(boolean constructed) {
      this.constructed = constructed;
   }

   public boolean isConstructed() {
      return this.constructed;
   }

   public void encode(BerCodec codec) throws SnppException {
      codec.writeBytes(this.content, this.tag);
   }

   public void decode(byte[] data) throws SnppException {
      this.decode(new BerCodec(data));
   }

   public void decode(BerCodec codec) throws SnppException {
      codec.peekTagOrNegative();
      this.content = codec.readContentBytes();
      if (this.checkTag) {
         this.checkTag(codec);
      }

   }

   /**
    * Encodes into a fresh codec, so length counts only this element's bytes and is refreshed on
    * every call.
    */
   public byte[] getEncoded() throws SnppException {
      BerCodec codec = new BerCodec();
      this.encode(codec);
      byte[] encoded = codec.toBytes();
      this.length = codec.getCount();
      return encoded;
   }

   // compares tags ignoring the constructed bit
   protected void checkTag(BerCodec codec) throws SnppException {
      // The mask -33 clears bit 0x20, so an expected tag 0x04 accepts both 0x04 and 0x24.
      if ((codec.getTagByte() & -33) != (this.tag & -33)) {
         throw new SnppException(222, "ASN type mismatch. Expected: " + this.tag + " Found: " + codec.getTag());
      }
   }

   /**
    * Unlike checkTag, compares the whole tag, so the constructed bit must match too.
    */
   protected void checkTagExact(BerCodec codec) throws SnppException {
      if (codec.getTag() != this.tag) {
         throw new SnppException(222, "ASN type mismatch. Expected: " + this.tag + " Found: " + codec.getTag());
      }
   }

   protected void readTag(BerCodec codec) {
      this.tag = codec.getTagByte();
   }
}
