/*
 * Filters a VectorTable instead of jumping to a match. The typed text becomes a contains-pattern,
 * set as the filter value on each column edited with a text component or combo box. Stopping the
 * search resets every column's filter to empty and filters again.
 */
package telrofen.swing;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

public class SearchVectorTableHelper extends SearchTableHelper
{
    public SearchVectorTableHelper() { }

    public void onCheck(Component owner, String strText) {
        if (owner instanceof JTable == false)
            return;

        VectorTable table = (VectorTable) owner;

        // "AB" becomes "%AB%". Null or empty text is left as it is.
        if (strText != null && strText.length() > 0)
            strText = "%" + strText + "%";

        for (int i = 0; i < table.getColumnCount(); i++) {
            VectorTableColumn vtc = table.getColumn(i);
            if (vtc.getEditorComponent() instanceof JTextComponent || vtc.getEditorComponent() instanceof JComboBox)
                vtc.setFilterValue(strText);
        }

        table.getSelectionModel().clearSelection();
        try {
            table.filter();
        } catch (Exception ex) {
        }

    }

    public void onStop(Component owner) {
        if (owner instanceof JTable == false)
            return;

        VectorTable table = (VectorTable) owner;

        // Every column is cleared here, not only the text- or combo-edited ones.
        for (int i = 0; i < table.getColumnCount(); i++)
            table.getColumn(i).setFilterValue("");

        table.getSelectionModel().clearSelection();
        try {
            table.filter();
        } catch (Exception ex) {
        }
    }
}
