package ZenreZa;

/**  An INTEGER element. */
class IntegerValueCodec extends AsnElement
{
 /**  Initializes a new instance. */
 public IntegerValueCodec()
 {
  tag = 2;
 }

 /* AsnElement Implementation */

 @Override
 public void encode(BerCodec berCodec) throws SnppException
 {
  berCodec.writeIntWithTag(value, tag);
 }

 @Override
 public void decode(BerCodec berCodec) throws SnppException
 {
  value = berCodec.readInteger();
  // The tag is checked after the value has been read.
  checkTag(berCodec);
 }
 int value;
}
