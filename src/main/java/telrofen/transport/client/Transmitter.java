package telrofen.transport.client;

import telrofen.transport.Packet;

/**
 * Sends a request to a function of a named bean on the application server.
 */
public interface Transmitter {
    /**
     * The request may be null when the function needs no input.
     */
    public Packet sendRequest(String strBean, String strFunction, Packet request) throws Exception;
}
