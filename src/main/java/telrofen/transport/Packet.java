package telrofen.transport;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * A request or response: named data entries plus a return value.
 */
public class Packet {
    /**
     * LinkedHashMap keeps insertion order, so iterating getData gives the entries in the order
     * they were put.
     */
    private Map mmapData = new LinkedHashMap();
    private Object mobjReturn = null;

    public Map getData() {
        // This is the packet's own map, so changes made through it change the packet.
        return mmapData;
    }

    public Object getReturn() {
        return mobjReturn;
    }

    public void setReturn(Object objReturn) {
        mobjReturn = objReturn;
    }

    /**
     * The data entry of that name, or null when there is none.
     */
    public Vector getVector(String strName) {
        // An entry of that name that is not a Vector throws ClassCastException.
        return (Vector) mmapData.get(strName);
    }
}
