package telrofen.util;

import java.util.Vector;

public class CollectionUtil
{
    /**
     * Index of the first element equal to objValue, or -1.
     */
    public static int indexOf(Object[] arrValue, Object objValue)
    {
        for (int iIndex = 0; iIndex < arrValue.length; iIndex++)
        {
            // A null element matches only a null objValue; all other elements are compared with
            // equals, not identity.
            if (arrValue[iIndex] == null ? objValue == null : arrValue[iIndex].equals(objValue))
                return iIndex;
        }
        return -1;
    }

    /**
     * A shallow copy: the elements are shared, the Vector is new.
     */
    public static Vector cloneVector(Vector vt)
    {
        // Changing the copy's membership leaves vt unchanged.
        return new Vector(vt);
    }
}
