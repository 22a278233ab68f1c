/*
 * Octet-string element (tag 4) that encodes and decodes its value field, always checking the tag
 * on decode.
 */
package ZenreZa;

class AsnOctetString extends AsnElement {
   byte[] value = new byte[0];

   public AsnOctetString() {
      this.tag = 4;
   }

   @Override
   public void encode(BerCodec codec) throws SnppException {
      codec.writeBytes(this.value, this.tag);
   }

   @Override
   public void decode(BerCodec codec) throws SnppException {
      this.value = codec.readContentBytes();
      this.checkTag(codec);
   }
}
