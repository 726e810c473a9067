package telrofen.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.Format;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import telrofen.format.csv.CSVUtil;
import telrofen.util.Global;

/**
 * Table of row Vectors. A cell's index in its row is its model column index. getRow, getRowCount
 * and the selection work on the rows shown, which are the rows passing the column filters.
 */
public class VectorTable extends JTable implements ControlableValue
{
  public static final int ALIGN_LEFT = SwingConstants.LEFT;
  public static final int ALIGN_RIGHT = SwingConstants.RIGHT;
  public static final int ALIGN_CENTER = SwingConstants.CENTER;

  protected VectorModel mmdlData;
  // Every column added, hidden ones included.
  protected Vector mvtColumn = new Vector();
  private int miDisplayIndex = 0;
  private int miValueIndex = 0;
  private boolean mbAllowDelete = false;
  private boolean mbAllowExport = false;
  private boolean mbAllowFilter = false;
  private boolean mbAllowHideColumn = false;
  private boolean mbAllowInsert = false;
  private boolean mbPopupSearch = false;
  private PopupSearchData mpsdSearch = null;
  private VectorTableColumn mcolSort = null;
  private boolean mbSortAscending = false;
  private final JPopupMenu mpmnTable = new JPopupMenu();
  private final JPopupMenu mpmnHeader = new JPopupMenu();
  private final JMenuItem mmniHide = new JMenuItem("Hide column");
  private int miPopupColumn = -1;

  public VectorTable()
  {
    this(1);
  }

  public VectorTable(int iRowSize)
  {
    super(new VectorModel());
    mmdlData = (VectorModel)getModel();
    // Off, so the structure change from setRowSize keeps the VectorTableColumns instead of
    // rebuilding plain columns that the getColumn casts would reject.
    setAutoCreateColumnsFromModel(false);
    setRowSize(iRowSize);

    addKeyListener(new KeyAdapter()
    {
      public void keyTyped(KeyEvent e)
      {
        if (!mbPopupSearch) return;
        // The helper is picked by the filter flag at the first search; setAllowFilter drops it so
        // the next search picks again.
        if (mpsdSearch == null)
          mpsdSearch = new PopupSearchData(mbAllowFilter ? new SearchVectorTableHelper() : new SearchTableHelper());
        if (mpsdSearch.isSearching()) return;
        mpsdSearch.startSearch(VectorTable.this, e);
        // The key that starts the search is also the first character of the search text.
        if (mpsdSearch.isSearching())
        {
          // The copy arrives while searching, so this listener returns at once and the key is not
          // handled twice.
          e.consume();
          dispatchEvent(new KeyEvent(VectorTable.this, e.getID(), e.getWhen(), e.getModifiers(), e.getKeyCode(), e.getKeyChar(), e.getKeyLocation()));
        }
      }

      public void keyPressed(KeyEvent e)
      {
        // While searching, keys belong to the search text.
        if (mpsdSearch != null && mpsdSearch.isSearching()) return;
        if (e.getKeyCode() == KeyEvent.VK_DELETE && mbAllowDelete)
        {
          // Rows are collected as objects before any is removed, because each removal shifts the
          // shown indexes.
          final Vector vtRow = getRowData(getSelectedRows());
          for (int iIndex = 0; iIndex < vtRow.size(); iIndex++)
          {
            deleteRow((Vector)vtRow.elementAt(iIndex));
          }
        }
        else if (e.getKeyCode() == KeyEvent.VK_INSERT && mbAllowInsert)
        {
          int iIndex = getSelectedRow();
          // With no selection the new row goes to the end.
          if (iIndex < 0) iIndex = getRowCount();
          insertRow(iIndex);
          changeSelectedRow(iIndex);
        }
      }
    });

    JMenuItem mni = new JMenuItem("Export");
    mni.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        export();
      }
    });
    mpmnTable.add(mni);
    addMouseListener(new MouseAdapter()
    {
      public void mousePressed(MouseEvent e)
      {
        // The popup trigger is checked on press and release, as platforms differ in which one
        // carries it.
        mouseReleased(e);
      }

      public void mouseReleased(MouseEvent e)
      {
        if (e.isPopupTrigger() && mbAllowExport)
          mpmnTable.show(VectorTable.this, e.getX(), e.getY());
      }
    });

    mmniHide.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Hides the column from view only; it stays in mvtColumn, so Show all columns brings it
        // back.
        removeColumn(getColumn(miPopupColumn));
      }
    });
    mpmnHeader.add(mmniHide);
    mni = new JMenuItem("Show all columns");
    mni.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        for (int iIndex = 0; iIndex < mvtColumn.size(); iIndex++)
        {
          final VectorTableColumn col = (VectorTableColumn)mvtColumn.elementAt(iIndex);
          // Missing columns return at the end of the view, in the order they were added.
          if (!Collections.list(getColumnModel().getColumns()).contains(col)) addColumn(col);
        }
      }
    });
    mpmnHeader.add(mni);
    getTableHeader().addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        if (SwingUtilities.isLeftMouseButton(e)) onHeaderClicked(e);
      }

      public void mousePressed(MouseEvent e)
      {
        mouseReleased(e);
      }

      public void mouseReleased(MouseEvent e)
      {
        if (e.isPopupTrigger() && mbAllowHideColumn)
        {
          miPopupColumn = getColumnModel().getColumnIndexAtX(e.getX());
          // The last shown column is kept, so the header stays there to show the others again.
          mmniHide.setEnabled(miPopupColumn >= 0 && getColumnCount() > 1);
          mpmnHeader.show(getTableHeader(), e.getX(), e.getY());
        }
      }
    });
  }

  /**
   * A click on the header of a HeaderSort column sorts all rows by it; a second click on the
   * same column reverses the order.
   */
  protected void onHeaderClicked(MouseEvent evt)
  {
    final int iColumnIndex = getColumnModel().getColumnIndexAtX(evt.getX());
    if (!isEnabled() || iColumnIndex < 0 || !getColumn(iColumnIndex).isHeaderSort()) return;
    final VectorTableColumn col = getColumn(iColumnIndex);
    // A new column starts ascending; each further click on the same column flips the order.
    mbSortAscending = col != mcolSort || !mbSortAscending;
    mcolSort = col;
    final int iModelIndex = col.getModelIndex();
    // All rows are sorted, then filter rebuilds the shown rows in that order; sorting only the
    // shown rows would be lost at the next filter.
    Collections.sort(getData(), new Comparator()
    {
      public int compare(Object obj1, Object obj2)
      {
        final int iResult = compareCell(VectorModel.getCell((Vector)obj1, iModelIndex), VectorModel.getCell((Vector)obj2, iModelIndex));
        return mbSortAscending ? iResult : -iResult;
      }
    });
    filter();
  }

  /**
   * Nulls sort first; values of one Comparable class compare as such, others by their text.
   */
  private static int compareCell(Object obj1, Object obj2)
  {
    if (obj1 == null || obj2 == null) return obj1 == null ? (obj2 == null ? 0 : -1) : 1;
    if (obj1 instanceof Comparable && obj1.getClass() == obj2.getClass()) return ((Comparable)obj1).compareTo(obj2);
    // Mixed classes compare as text: Integer 10 against String "9" puts 10 first.
    return obj1.toString().compareTo(obj2.toString());
  }

  /**
   * Saves the rows shown, with the header texts of the columns shown, to a file the user picks.
   */
  private void export()
  {
    final JFileChooser chooser = new JFileChooser();
    if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) return;
    try
    {
      final CSVUtil csv = new CSVUtil();
      final Vector vtHeader = new Vector();
      // Only columns in view are exported, in view order; the model index then picks the cell.
      for (int iColumn = 0; iColumn < getColumnCount(); iColumn++)
      {
        vtHeader.addElement(getColumn(iColumn).getHeaderValue());
      }
      csv.setColumnList(vtHeader);
      for (int iRow = 0; iRow < getRowCount(); iRow++)
      {
        final Vector vtRow = new Vector();
        for (int iColumn = 0; iColumn < getColumnCount(); iColumn++)
        {
          vtRow.addElement(mmdlData.getValueAt(iRow, getColumn(iColumn).getModelIndex()));
        }
        csv.addRow(vtRow);
      }
      csv.store(chooser.getSelectedFile().getPath());
    }
    catch (Exception e)
    {
      // Any failure, writing the file included, ends in an error dialog; nothing is rethrown.
      MessageBox.showMessageDialog(this, e, Global.APP_NAME, JOptionPane.ERROR_MESSAGE);
    }
  }

  protected static int indexOfRow(Vector vtRows, Object objRow)
  {
    for (int iIndex = 0; iIndex < vtRows.size(); iIndex++)
    {
      // Identity, not equals: two rows with equal cells stay distinct.
      if (vtRows.elementAt(iIndex) == objRow) return iIndex;
    }
    return -1;
  }

  // ---- rows

  public Vector getData()
  {
    return mmdlData.mvtData;
  }

  /**
   * Replaces all rows (null means none); the rows are padded to the row size and the column
   * filters are applied again.
   */
  public void setData(Vector vtData)
  {
    // The Vector given is kept, not copied, and its rows are padded in place.
    mmdlData.mvtData = vtData == null ? new Vector() : vtData;
    padData();
    filter();
  }

  public Vector getFilteredData()
  {
    return mmdlData.mvtFilteredData;
  }

  /**
   * The live row Vector of a row shown.
   */
  public Vector getRow(int iRow)
  {
    // iRow is a shown-row index, not an index into getData.
    return (Vector)mmdlData.mvtFilteredData.elementAt(iRow);
  }

  public Vector getRowData(int[] iRows)
  {
    final Vector vtReturn = new Vector();
    for (int iIndex = 0; iIndex < iRows.length; iIndex++)
    {
      vtReturn.addElement(getRow(iRows[iIndex]));
    }
    return vtReturn;
  }

  public int getRowSize()
  {
    return mmdlData.miRowSize;
  }

  /**
   * The number of cells of a row; shorter rows are padded with "".
   */
  public void setRowSize(int iRowSize)
  {
    // Rows are only ever lengthened; cells beyond a smaller size stay in the rows.
    mmdlData.miRowSize = iRowSize;
    padData();
    mmdlData.fireTableStructureChanged();
  }

  private void padData()
  {
    for (int iIndex = 0; iIndex < getData().size(); iIndex++)
    {
      VectorModel.padRow((Vector)getData().elementAt(iIndex), getRowSize());
    }
  }

  /**
   * Appends a row; it is shown whatever the filters.
   */
  public void addRow(Vector vtRow)
  {
    VectorModel.padRow(vtRow, getRowSize());
    getData().addElement(vtRow);
    // It stays shown only until filter runs again.
    getFilteredData().addElement(vtRow);
    mmdlData.fireTableRowsInserted(getRowCount() - 1, getRowCount() - 1);
  }

  /**
   * Inserts a row of "" cells before the shown row iIndex (or at the end).
   */
  public void insertRow(int iIndex)
  {
    final Vector vtRow = new Vector();
    VectorModel.padRow(vtRow, getRowSize());
    // Goes before the same row in all rows, so both lists keep a common order; iIndex may not
    // exceed getRowCount.
    final int iDataIndex = iIndex < getRowCount() ? indexOfRow(getData(), getRow(iIndex)) : getData().size();
    getData().insertElementAt(vtRow, iDataIndex);
    getFilteredData().insertElementAt(vtRow, iIndex);
    mmdlData.fireTableRowsInserted(iIndex, iIndex);
  }

  public void deleteRow(int iIndex)
  {
    deleteRow(getRow(iIndex));
  }

  /**
   * Removes that row object (not an equal one).
   */
  public void deleteRow(Vector vtRow)
  {
    // A row not in the data is skipped; only a shown row fires a deletion event.
    final int iDataIndex = indexOfRow(getData(), vtRow);
    if (iDataIndex >= 0) getData().removeElementAt(iDataIndex);
    final int iIndex = indexOfRow(getFilteredData(), vtRow);
    if (iIndex >= 0)
    {
      getFilteredData().removeElementAt(iIndex);
      mmdlData.fireTableRowsDeleted(iIndex, iIndex);
    }
  }

  /**
   * Sets one cell, by model index, in every row.
   */
  public void setAllValueEx(int iModelIndex, String strValue)
  {
    for (int iIndex = 0; iIndex < getData().size(); iIndex++)
    {
      final Vector vtRow = (Vector)getData().elementAt(iIndex);
      VectorModel.padRow(vtRow, iModelIndex + 1);
      vtRow.setElementAt(strValue, iModelIndex);
    }
    // Hidden rows change too, but only shown rows are reported, and filters are not applied again,
    // so a row may show that no longer matches.
    if (getRowCount() > 0) mmdlData.fireTableRowsUpdated(0, getRowCount() - 1);
  }

  /**
   * Selects a shown row through the selection model and scrolls to it.
   */
  public void changeSelectedRow(int iRow)
  {
    getSelectionModel().setSelectionInterval(iRow, iRow);
    scrollRectToVisible(getCellRect(iRow, 0, true));
  }

  // ---- filter

  /**
   * Shows the rows that any column with a filter value matches, or all rows when no column has
   * one.
   */
  public void filter()
  {
    final Vector vtShown = new Vector();
    for (int iIndex = 0; iIndex < getData().size(); iIndex++)
    {
      final Vector vtRow = (Vector)getData().elementAt(iIndex);
      boolean bFiltered = false;
      boolean bShown = false;
      // Only columns in view count; a hidden column's filter is ignored. Filters combine with OR:
      // a row matching any filtered column shows.
      for (int iColumn = 0; iColumn < getColumnCount() && !bShown; iColumn++)
      {
        final VectorTableColumn col = getColumn(iColumn);
        if (col.isFiltered())
        {
          bFiltered = true;
          bShown = col.matchFilter(VectorModel.getCell(vtRow, col.getModelIndex()));
        }
      }
      if (bShown || !bFiltered) vtShown.addElement(vtRow);
    }
    mmdlData.mvtFilteredData = vtShown;
    mmdlData.fireTableDataChanged();
  }

  /**
   * Clears every column's filter value and shows all rows.
   */
  public void showAll()
  {
    // Hidden columns are cleared too, so showing them again brings back no stale filter.
    for (int iIndex = 0; iIndex < mvtColumn.size(); iIndex++)
    {
      ((VectorTableColumn)mvtColumn.elementAt(iIndex)).setFilterValue("");
    }
    filter();
  }

  // ---- columns

  /**
   * The column at a view index.
   */
  public VectorTableColumn getColumn(int iIndex)
  {
    // Every column in the column model must be a VectorTableColumn for this cast.
    return (VectorTableColumn)getColumnModel().getColumn(iIndex);
  }

  /**
   * The column of that definition name (case ignored), shown or hidden; null when none.
   */
  public VectorTableColumn getColumn(String strName)
  {
    for (int iIndex = 0; iIndex < mvtColumn.size(); iIndex++)
    {
      final VectorTableColumn col = (VectorTableColumn)mvtColumn.elementAt(iIndex);
      // strName must not be null.
      if (strName.equalsIgnoreCase(col.getName())) return col;
    }
    return null;
  }

  /**
   * The column of a model index, shown or hidden; null when none.
   */
  public VectorTableColumn getColumnEx(int iModelIndex)
  {
    for (int iIndex = 0; iIndex < mvtColumn.size(); iIndex++)
    {
      final VectorTableColumn col = (VectorTableColumn)mvtColumn.elementAt(iIndex);
      // The first column added with that model index wins.
      if (col.getModelIndex() == iModelIndex) return col;
    }
    return null;
  }

  public void addColumn(String strHeader, int iModelIndex, boolean bEditable, Format fmt)
  {
    final VectorTableColumn col = new VectorTableColumn(iModelIndex, bEditable, fmt);
    col.setHeaderValue(strHeader);
    mvtColumn.addElement(col);
    addColumn(col);
  }

  public void removeAllColumn()
  {
    while (getColumnCount() > 0)
    {
      removeColumn(getColumnModel().getColumn(0));
    }
    mvtColumn.removeAllElements();
    // The sort column is forgotten, so the next header click sorts ascending.
    mcolSort = null;
  }

  public void setColumnEditorEx(JComponent cmp, int iModelIndex)
  {
    // The model index must belong to an added column, or there is no column to set.
    getColumnEx(iModelIndex).setEditorComponent(cmp);
  }

  public void setColumnNameEx(String strHeader, int iModelIndex)
  {
    getColumnEx(iModelIndex).setHeaderValue(strHeader);
    getTableHeader().repaint();
  }

  public boolean isCellEditable(int iRow, int iColumn)
  {
    // iColumn is a view index; editability belongs to the column, not the row.
    return getColumn(iColumn).isEditable();
  }

  /**
   * Selects the row and starts editing the cell of the column with that model index.
   */
  public void editCellAtEx(int iRow, int iModelIndex)
  {
    changeSelectedRow(iRow);
    final int iColumn = convertColumnIndexToView(iModelIndex);
    // A hidden column has no view index; then the row is only selected.
    if (iColumn >= 0 && editCellAt(iRow, iColumn))
      getEditorComponent().requestFocus();
  }

  public int getDisplayIndex()
  {
    return miDisplayIndex;
  }

  public void setDisplayIndex(int iDisplayIndex)
  {
    miDisplayIndex = iDisplayIndex;
  }

  public int getValueIndex()
  {
    return miValueIndex;
  }

  public void setValueIndex(int iValueIndex)
  {
    miValueIndex = iValueIndex;
  }

  // ---- flags

  /**
   * The Delete key removes the selected rows.
   */
  public void setAllowDelete(boolean bAllowDelete)
  {
    mbAllowDelete = bAllowDelete;
  }

  /**
   * The table's right-click menu offers Export.
   */
  public void setAllowExport(boolean bAllowExport)
  {
    mbAllowExport = bAllowExport;
  }

  /**
   * A popup search filters the rows instead of selecting one.
   */
  public void setAllowFilter(boolean bAllowFilter)
  {
    mbAllowFilter = bAllowFilter;
    // Drops the search helper, which was chosen by this flag.
    mpsdSearch = null;
  }

  /**
   * The header's right-click menu hides a column or shows all again.
   */
  public void setAllowHideColumn(boolean bAllowHideColumn)
  {
    mbAllowHideColumn = bAllowHideColumn;
  }

  /**
   * The Insert key inserts an empty row at the selected row.
   */
  public void setAllowInsert(boolean bAllowInsert)
  {
    mbAllowInsert = bAllowInsert;
  }

  /**
   * A printable key typed on the table starts a popup search.
   */
  public void setPopupSearch(boolean bPopupSearch)
  {
    mbPopupSearch = bPopupSearch;
  }

  // ---- ControlableValue: the value is the data Vector

  public void setValue(Object objValue)
  {
    // Must be a Vector or null; it is kept, not copied.
    setData((Vector)objValue);
  }

  public Object getValue()
  {
    return getData();
  }

  public Object getDisplayValue(Object objValue)
  {
    return objValue;
  }
}
