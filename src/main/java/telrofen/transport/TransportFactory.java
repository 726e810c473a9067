/*
 * Creates each request or response Packet fresh, empty with a null return.
 */
package telrofen.transport;

public class TransportFactory {
    public static Packet createPacket() {
        return new Packet();
    }
}
