/*
 * BER element with tag 48, the constructed SEQUENCE tag, that holds a header, a data part and a
 * trailer. encode writes the three into a sub-codec and emits it as one tagged chunk. decode
 * checks the tag, reads the parts in the same order and then skips any end-of-contents marker. The
 * order of the parts must stay identical in both methods.
 */
package ZenreZa;

class PacketCodec extends AsnElement {

    HeaderCodec headerCodec;
    DataCodec dataCodec;
    TrailerCodec trailerCodec;

    public PacketCodec() {
        super();

        headerCodec = new HeaderCodec();
        dataCodec = new DataCodec();
        trailerCodec = new TrailerCodec();

        tag = 48;
    }

    @Override
    public void encode(BerCodec codec) throws SnppException {
        BerCodec subCodec = new BerCodec();

        headerCodec.encode(subCodec);
        dataCodec.encode(subCodec);
        trailerCodec.encode(subCodec);

        subCodec.setTag(tag);
        codec.writeChunk(subCodec.toBytes(), subCodec.getDefinite(),
                subCodec.getCount(), subCodec.getTrailing());
    }

    @Override
    public void decode(BerCodec codec) throws SnppException {
        BerCodec subCodec = codec.readSubReader();
        checkTagExact(subCodec);

        headerCodec.decode(subCodec);
        dataCodec.decode(subCodec);
        trailerCodec.decode(subCodec);

        subCodec.skipEndOfContents();
    }

}
