/*
 * Callback receiving each captured packet's header details, payload bytes, text and size.
 */
package ZenreZa;

public interface PacketListener {
   void firePacketIn(int packetType, String typeName, int headerLength, String source, String destination, String sourceDetail, String destinationDetail, boolean flag, byte[] data, String text, int size);
}
