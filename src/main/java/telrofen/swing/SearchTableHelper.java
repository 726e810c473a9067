/*
 * Moves a table's selection to the first cell whose text starts with the search text. It scans row
 * by row, and within each row by model column, and clears the selection when no cell matches.
 * Arrow keys are left unhandled and stopping does nothing.
 */
package telrofen.swing;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class SearchTableHelper implements SearchHelper
{
    public SearchTableHelper() { }

    public void onCheck(Component owner, String strText) {
        if (owner instanceof JTable == false)
            return;

        JTable table = (JTable) owner;
        TableModel model = table.getModel();

        int iColumnCount = model.getColumnCount();
        int iRowCount = model.getRowCount();

        for (int r = 0; r < iRowCount; r++) {
            for (int c = 0; c < iColumnCount; c++) {
                Object value = getValue(table, r, c);
                if (value != null) {
                    String str = value.toString().toUpperCase();
                    // Cells are upper-cased and matched by prefix. With the popup's upper-cased
                    // text, "SM" matches "Smith", and an empty text matches the first non-null
                    // cell.
                    if (str.startsWith(strText)) {
                        // c is a model index, but the column selection and the cell rectangle need
                        // the view index.
                        int iViewColumn = table.convertColumnIndexToView(c);
                        table.getSelectionModel().setSelectionInterval(r, r);
                        table.getColumnModel().getSelectionModel().setSelectionInterval(iViewColumn, iViewColumn);
                        Rectangle rect = table.getCellRect(r, iViewColumn, true);
                        table.scrollRectToVisible(rect);
                        return;
                    }
                }
            }
        }

        table.getSelectionModel().clearSelection();
    }

    public boolean onKey(Component owner, String strText, int arrow) {
        // Returning false lets the popup forward arrow keys to its text field.
        return false;
    }

    /**
     * The cell of row r and model column c: VectorTable reads its row vectors, other tables their
     * model.
     */
    public Object getValue(JTable table, int r, int c) {
        if (table instanceof VectorTable) {
            VectorTable tbl = (VectorTable) table;
            Vector vtRow = tbl.getRow(r);
            return vtRow.get(c);
        }

        return table.getModel().getValueAt(r, c);
    }

    public void onStop(Component owner) {
    }
}
