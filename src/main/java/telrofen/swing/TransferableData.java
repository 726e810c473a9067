/*
 * Hands a Vector of row Vectors to drag and drop, picking the form per requested flavor: the
 * stored Vector itself, or text built anew on each request. The Vector flavor is listed first.
 */
package telrofen.swing;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.Vector;

import telrofen.util.StringUtil;

/**
 * Dragged table rows: the Vector of row Vectors itself within this JVM, or as text with cells
 * separated by tabs and rows by newlines.
 */
public class TransferableData implements Transferable
{
  /**
   * The JVM-local object MIME type means a receiver gets the object reference, not a serialized
   * copy.
   */
  public static final DataFlavor VECTOR_FLAVOR = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=java.util.Vector", "Rows");

  private Vector mvtRows;

  public TransferableData(Vector vtRows)
  {
    mvtRows = vtRows;
  }

  public DataFlavor[] getTransferDataFlavors()
  {
    return new DataFlavor[] {VECTOR_FLAVOR, DataFlavor.stringFlavor};
  }

  public boolean isDataFlavorSupported(DataFlavor flavor)
  {
    return VECTOR_FLAVOR.equals(flavor) || DataFlavor.stringFlavor.equals(flavor);
  }

  public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
  {
    // The stored Vector itself is returned, not a copy.
    if (VECTOR_FLAVOR.equals(flavor)) return mvtRows;
    if (!DataFlavor.stringFlavor.equals(flavor)) throw new UnsupportedFlavorException(flavor);
    final StringBuffer buf = new StringBuffer();
    // Cells are joined by tabs and rows by newlines, with no trailing newline: rows (a, b) and (c)
    // give a, tab, b, newline, c. An empty list gives an empty string.
    for (int iRow = 0; iRow < mvtRows.size(); iRow++)
    {
      final Vector vtRow = (Vector)mvtRows.elementAt(iRow);
      if (iRow > 0) buf.append('\n');
      for (int iColumn = 0; iColumn < vtRow.size(); iColumn++)
      {
        if (iColumn > 0) buf.append('\t');
        buf.append(StringUtil.nvl(vtRow.elementAt(iColumn), ""));
      }
    }
    return buf.toString();
  }
}
