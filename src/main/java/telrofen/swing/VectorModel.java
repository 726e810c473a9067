package telrofen.swing;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Model of a VectorTable: all rows, the rows shown (those passing the column filters) and the row
 * size. A model column index is the cell's index in the row Vector.
 */
public class VectorModel extends AbstractTableModel
{
  /**
   * Package-private: VectorTable replaces these directly and fires the model events itself.
   */
  Vector mvtData = new Vector();
  Vector mvtFilteredData = new Vector();
  int miRowSize = 0;

  public int getRowCount()
  {
    return mvtFilteredData.size();
  }

  public int getColumnCount()
  {
    return miRowSize;
  }

  /**
   * Row indexes here are shown-row indexes.
   */
  public Object getValueAt(int iRow, int iColumn)
  {
    return getCell((Vector)mvtFilteredData.elementAt(iRow), iColumn);
  }

  public void setValueAt(Object objValue, int iRow, int iColumn)
  {
    final Vector vtRow = (Vector)mvtFilteredData.elementAt(iRow);
    // A short row is padded first: setting column 4 of a two-cell row adds "" at 2 and 3.
    padRow(vtRow, iColumn + 1);
    vtRow.setElementAt(objValue, iColumn);
    fireTableCellUpdated(iRow, iColumn);
  }

  /**
   * A cell past the end of a short row reads as null.
   */
  static Object getCell(Vector vtRow, int iIndex)
  {
    return iIndex < vtRow.size() ? vtRow.elementAt(iIndex) : null;
  }

  static void padRow(Vector vtRow, int iSize)
  {
    while (vtRow.size() < iSize)
    {
      vtRow.addElement("");
    }
  }
}
