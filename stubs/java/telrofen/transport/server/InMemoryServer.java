// Stands in for the application server behind Transmitter: keeps each bean's rows in memory.
package telrofen.transport.server;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Pattern;

import telrofen.transport.Packet;
import telrofen.transport.TransportFactory;
import telrofen.transport.client.Transmitter;

/**
 * Serves insert, update, delete, query and queryComboData. A bean's rows are Vectors of the
 * column values in column order.
 */
public class InMemoryServer implements Transmitter {
    private HashMap mmapBean = new HashMap();
    private HashMap mmapList = new HashMap();

    private static class Bean {
        String[] marrColumn;
        String[] marrKeyColumn;
        Vector mvtRows = new Vector();
    }

    public void addBean(String strBean, String[] arrColumn, String[] arrKeyColumn) {
        Bean bean = new Bean();
        bean.marrColumn = arrColumn;
        bean.marrKeyColumn = arrKeyColumn;
        mmapBean.put(strBean, bean);
    }

    /**
     * A list answered by queryComboData under that name.
     */
    public void addList(String strName, Vector vtRows) {
        mmapList.put(strName, vtRows);
    }

    public Packet sendRequest(String strBean, String strFunction, Packet request) throws Exception {
        Bean bean = (Bean) mmapBean.get(strBean);
        if (bean == null)
            throw new Exception("Unknown bean: " + strBean);
        Packet response = TransportFactory.createPacket();
        if (strFunction.equals("insert")) {
            Map mapData = request.getData();
            Vector vtRow = new Vector();
            for (int i = 0; i < bean.marrColumn.length; i++)
                vtRow.add(mapData.get(bean.marrColumn[i]));
            for (int i = 0; i < bean.marrKeyColumn.length; i++) {
                int iColumn = indexOf(bean, bean.marrKeyColumn[i]);
                if (isEmpty(vtRow.elementAt(iColumn)))
                    vtRow.setElementAt(nextNumber(bean, iColumn), iColumn);
            }
            if (findRow(bean, toMap(bean, vtRow)) != null)
                throw new Exception("Row already exists in " + strBean);
            bean.mvtRows.add(vtRow);
            response.getData().putAll(toMap(bean, vtRow));
        } else if (strFunction.equals("update")) {
            Map mapData = request.getData();
            Vector vtRow = getRow(bean, strBean, mapData);
            for (int i = 0; i < bean.marrColumn.length; i++) {
                if (mapData.containsKey(bean.marrColumn[i]))
                    vtRow.setElementAt(mapData.get(bean.marrColumn[i]), i);
            }
            response.getData().putAll(toMap(bean, vtRow));
        } else if (strFunction.equals("delete")) {
            bean.mvtRows.remove(getRow(bean, strBean, request.getData()));
        } else if (strFunction.equals("query")) {
            Map mapData = request.getData();
            Vector vtResult = new Vector();
            for (int iRow = 0; iRow < bean.mvtRows.size(); iRow++) {
                Vector vtRow = (Vector) bean.mvtRows.elementAt(iRow);
                if (matches(bean, vtRow, mapData))
                    vtResult.add(new Vector(vtRow));
            }
            response.setReturn(vtResult);
        } else if (strFunction.equals("queryComboData")) {
            Iterator it = mmapList.keySet().iterator();
            while (it.hasNext()) {
                String strName = (String) it.next();
                Vector vtRows = (Vector) mmapList.get(strName);
                Vector vtCopy = new Vector();
                for (int iRow = 0; iRow < vtRows.size(); iRow++)
                    vtCopy.add(new Vector((Vector) vtRows.elementAt(iRow)));
                response.getData().put(strName, vtCopy);
            }
        } else
            throw new Exception("Unknown function " + strFunction + " of bean " + strBean);
        return response;
    }

    private static int indexOf(Bean bean, String strColumn) {
        for (int i = 0; i < bean.marrColumn.length; i++) {
            if (bean.marrColumn[i].equals(strColumn))
                return i;
        }
        return -1;
    }

    private static boolean isEmpty(Object objValue) {
        return objValue == null || objValue.toString().equals("");
    }

    /**
     * One more than the largest number in that column, 1 for none.
     */
    private static String nextNumber(Bean bean, int iColumn) {
        long lMax = 0;
        for (int iRow = 0; iRow < bean.mvtRows.size(); iRow++) {
            Object objValue = ((Vector) bean.mvtRows.elementAt(iRow)).elementAt(iColumn);
            try {
                lMax = Math.max(lMax, Long.parseLong(String.valueOf(objValue)));
            } catch (NumberFormatException ex) {
                // not a number, so it does not count
            }
        }
        return String.valueOf(lMax + 1);
    }

    private static Map toMap(Bean bean, Vector vtRow) {
        Map map = new LinkedHashMap();
        for (int i = 0; i < bean.marrColumn.length; i++)
            map.put(bean.marrColumn[i], vtRow.elementAt(i));
        return map;
    }

    /**
     * The row whose key columns equal the values of those names in mapData, or null.
     */
    private static Vector findRow(Bean bean, Map mapData) {
        for (int iRow = 0; iRow < bean.mvtRows.size(); iRow++) {
            Vector vtRow = (Vector) bean.mvtRows.elementAt(iRow);
            boolean bFound = true;
            for (int i = 0; i < bean.marrKeyColumn.length && bFound; i++) {
                Object objKey = vtRow.elementAt(indexOf(bean, bean.marrKeyColumn[i]));
                bFound = String.valueOf(objKey).equals(String.valueOf(mapData.get(bean.marrKeyColumn[i])));
            }
            if (bFound)
                return vtRow;
        }
        return null;
    }

    private static Vector getRow(Bean bean, String strBean, Map mapData) throws Exception {
        Vector vtRow = findRow(bean, mapData);
        if (vtRow == null)
            throw new Exception("Row not found in " + strBean);
        return vtRow;
    }

    /**
     * Every non-empty criterion must match its column; '%' stands for any run of characters and
     * case is ignored.
     */
    private static boolean matches(Bean bean, Vector vtRow, Map mapCriteria) {
        for (int i = 0; i < bean.marrColumn.length; i++) {
            Object objCriterion = mapCriteria.get(bean.marrColumn[i]);
            if (isEmpty(objCriterion))
                continue;
            String[] arrPart = objCriterion.toString().split("%", -1);
            StringBuffer sbRegex = new StringBuffer();
            for (int iPart = 0; iPart < arrPart.length; iPart++) {
                if (iPart > 0)
                    sbRegex.append(".*");
                sbRegex.append(Pattern.quote(arrPart[iPart]));
            }
            Object objValue = vtRow.elementAt(i);
            String strValue = objValue == null ? "" : objValue.toString();
            if (!Pattern.compile(sbRegex.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE | Pattern.DOTALL)
                    .matcher(strValue).matches())
                return false;
        }
        return true;
    }
}
