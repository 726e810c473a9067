/*
 * Tests VectorTable and its helpers in a frame on the event thread. It covers header-click
 * sorting, the Delete and Insert keys behind their allow flags, and hiding columns and exporting
 * to CSV from the popup menus. It also checks a filter reflected in the container's status label,
 * a column editor that writes back to the row, and a popup search that selects or filters as keys
 * are typed. The last test checks that DnDVectorTable drags the selected rows. The static edt and
 * row helpers are shared by other tests in the package.
 */
package telrofen.swing;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;

import org.junit.After;
import org.junit.Test;

import telrofen.format.csv.CSVUtil;

public class VectorTableTest
{
  /**
   * The frame opened by show; it is disposed after each test.
   */
  private JFrame frm;

  @After
  public void tearDown() throws Throwable
  {
    // Disposal runs on the event thread, and frm is null when a test never called show.
    edt(() -> { if (frm != null) frm.dispose(); });
  }

  public static void edt(Runnable r) throws Throwable
  {
    // invokeAndWait wraps a thrown assert in InvocationTargetException, and rethrowing its cause
    // lets the original error fail the test.
    try { EventQueue.invokeAndWait(r); } catch (InvocationTargetException e) { throw e.getCause(); }
  }

  public static Vector row(Object... obj)
  {
    // Serves both as one row and as a vector of rows.
    return new Vector(Arrays.asList(obj));
  }

  /** Columns Code (0), Name (1, editable), Qty (2) over three rows. */
  static <T extends VectorTable> T fill(T tbl)
  {
    // A row size of 3 matches the three cells each row carries.
    tbl.setRowSize(3);
    tbl.addColumn("Code", 0, false, null);
    tbl.addColumn("Name", 1, true, null);
    tbl.addColumn("Qty", 2, false, null);
    // The data starts unsorted as b2, a1, a3, so a sort on Code is visible.
    tbl.setData(row(row("b2", "Banana", "5"), row("a1", "Apple", "3"), row("a3", "Avocado", "7")));
    return tbl;
  }

  private JTableContainer show(VectorTable tbl)
  {
    // The status label shown here is asserted as "2 / 3" in hideFilterAndExport.
    JTableContainer cnt = new JTableContainer();
    cnt.init(tbl);
    cnt.setShowStatus(true);
    frm = new JFrame();
    frm.add(cnt);
    frm.setSize(400, 300);
    frm.setVisible(true);
    return cnt;
  }

  static void mouse(Component c, int iId, int iModifiers, int x, int y, int iClicks, boolean bPopup, int iButton)
  {
    // Dispatches straight to the component with time 0, so no real input device or focus is
    // needed.
    c.dispatchEvent(new MouseEvent(c, iId, 0, iModifiers, x, y, iClicks, bPopup, iButton));
  }

  static void key(Component c, int iId, int iCode, char ch)
  {
    c.dispatchEvent(new KeyEvent(c, iId, 0, 0, iCode, ch));
  }

  /** Right-clicks c at x and clicks the menu entry of that text. */
  private static void popup(Component c, int x, String strText)
  {
    mouse(c, MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON3_DOWN_MASK, x, 5, 1, true, MouseEvent.BUTTON3);
    mouse(c, MouseEvent.MOUSE_RELEASED, 0, x, 5, 1, false, MouseEvent.BUTTON3);
    // The opened menu is read as the first element of the selected path, and the path is cleared
    // before each entry with exactly that text is clicked.
    JPopupMenu mnu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
    MenuSelectionManager.defaultManager().clearSelectedPath();
    for (Component item : mnu.getComponents())
      if (((JMenuItem) item).getText().equals(strText)) ((JMenuItem) item).doClick(0);
  }

  /** A point inside the header of view column i. */
  private static int x(VectorTable tbl, int i)
  {
    // Five pixels in from the left edge of the column's header rectangle.
    return tbl.getTableHeader().getHeaderRect(i).x + 5;
  }

  private static String column(VectorTable tbl, int iModelIndex)
  {
    String str = "";
    // Cells of one model column in view order, joined with spaces, e.g. "a1 a3 b2".
    for (int i = 0; i < tbl.getRowCount(); i++) str += tbl.getRow(i).elementAt(iModelIndex) + " ";
    return str.trim();
  }

  @Test
  public void headerSortAndKeys() throws Throwable
  {
    edt(() -> {
      VectorTable tbl = fill(new VectorTable());
      show(tbl);
      tbl.getColumnEx(0).setHeaderSort(true);
      // x 5 hits the Code header. The first click sorts ascending, a1 a3 b2, and the second
      // descending, b2 a3 a1.
      mouse(tbl.getTableHeader(), MouseEvent.MOUSE_CLICKED, 0, 5, 5, 1, false, MouseEvent.BUTTON1);
      assertEquals("a1 a3 b2", column(tbl, 0));
      mouse(tbl.getTableHeader(), MouseEvent.MOUSE_CLICKED, 0, 5, 5, 1, false, MouseEvent.BUTTON1);
      assertEquals("b2 a3 a1", column(tbl, 0));
      // Qty has no HeaderSort.
      mouse(tbl.getTableHeader(), MouseEvent.MOUSE_CLICKED, 0, x(tbl, 2), 5, 1, false, MouseEvent.BUTTON1);
      assertEquals("b2 a3 a1", column(tbl, 0));

      tbl.changeSelectedRow(1);
      // After the sort, view row 1 is a3, and Delete does nothing until it is allowed.
      key(tbl, KeyEvent.KEY_PRESSED, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED);
      assertEquals(3, tbl.getRowCount());
      tbl.setAllowDelete(true);
      key(tbl, KeyEvent.KEY_PRESSED, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED);
      // Delete removes a3 from both the view and the data vector.
      assertEquals("b2 a1", column(tbl, 0));
      assertEquals(2, tbl.getData().size());

      tbl.setAllowInsert(true);
      tbl.changeSelectedRow(1);
      key(tbl, KeyEvent.KEY_PRESSED, KeyEvent.VK_INSERT, KeyEvent.CHAR_UNDEFINED);
      // Insert puts an empty three-cell row at the selected position and selects it. That row is
      // the same Vector object as the data element.
      assertEquals(row("", "", ""), tbl.getRow(1));
      assertSame(tbl.getRow(1), tbl.getData().elementAt(1));
      assertEquals(1, tbl.getSelectedRow());
    });
  }

  @Test
  public void hideFilterAndExport() throws Throwable
  {
    File f = File.createTempFile("export", ".csv");
    f.deleteOnExit();
    final VectorTable[] tbl = new VectorTable[1];
    edt(() -> {
      tbl[0] = fill(new VectorTable());
      JTableContainer cnt = show(tbl[0]);
      tbl[0].setAllowHideColumn(true);
      tbl[0].setAllowExport(true);
      popup(tbl[0].getTableHeader(), x(tbl[0], 1), "Hide column");
      // Hiding Name leaves two view columns, yet getColumnEx(2) still returns Qty, so its index is
      // the model index.
      assertEquals(2, tbl[0].getColumnCount());
      assertEquals("Qty", tbl[0].getColumnEx(2).getHeaderValue());
      // The filter value A_ keeps a1 and a3 but not b2, matching without case.
      tbl[0].getColumnEx(0).setFilterValue("A_");
      tbl[0].filter();
      assertEquals("a1 a3", column(tbl[0], 0));
      // The status label reads shown rows over total rows.
      assertEquals("2 / 3", ((JLabel) cnt.getComponent(0)).getText());
    });
    // The file chooser is modal: open it later on the event thread and approve it from here.
    EventQueue.invokeLater(() -> popup(tbl[0], 5, "Export"));
    JFileChooser chooser = null;
    // Polls up to 100 times at 100 ms for a visible dialog that holds the chooser.
    for (int i = 0; i < 100 && chooser == null; i++)
    {
      Thread.sleep(100);
      for (Window w : Window.getWindows())
        if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponent(0) instanceof JFileChooser)
          chooser = (JFileChooser) ((JDialog) w).getContentPane().getComponent(0);
    }
    final JFileChooser fc = chooser;
    edt(() -> { fc.setSelectedFile(f); fc.approveSelection(); });
    // An empty event-thread task lets the export that follows the approval finish before the file
    // is read.
    edt(() -> { });
    CSVUtil csv = new CSVUtil(f.getPath());
    // Only what is visible is exported: the Code and Qty headers and the two filtered records, the
    // last being a3 7.
    assertEquals(row("Code", "Qty"), csv.getColumnList());
    assertEquals(2, csv.getRecordCount());
    csv.moveLast();
    assertEquals(row("a3", "7"), csv.getRowData());

    edt(() -> {
      popup(tbl[0].getTableHeader(), 5, "Show all columns");
      assertEquals(3, tbl[0].getColumnCount());
      // showAll drops the filter, bringing back all three rows.
      tbl[0].showAll();
      assertEquals(3, tbl[0].getRowCount());
    });
  }

  @Test
  public void columnEditorEditsCell() throws Throwable
  {
    edt(() -> {
      VectorTable tbl = fill(new VectorTable());
      JXCombobox cbo = new JXCombobox();
      cbo.addItem("Apple");
      cbo.addItem("Banana");
      cbo.addItem("Cherry");
      tbl.setColumnEditorEx(cbo, 1);
      // Editing row 1 starts with the combo showing that cell's value, Apple.
      tbl.editCellAtEx(1, 1);
      assertSame(cbo, tbl.getEditorComponent());
      assertEquals("Apple", cbo.getValue());
      cbo.setSelectedItem("Cherry");
      // Choosing an item ends the edit and writes the choice into the row.
      assertFalse(tbl.isEditing());
      assertEquals("Cherry", tbl.getRow(1).elementAt(1));
    });
  }

  private static boolean searchShown()
  {
    // The search popup is found among visible windows by that window name.
    for (Window w : Window.getWindows())
      if (w.isVisible() && "###overrideRedirect###".equals(w.getName())) return true;
    return false;
  }

  @Test
  public void popupSearchSelectsOrFilters() throws Throwable
  {
    edt(() -> {
      VectorTable tbl = fill(new VectorTable());
      show(tbl);
      tbl.setPopupSearch(true);
      // Typing a selects row 1, a1, and a further 3 moves to a3 at row 2, so typed keys build up
      // one search text.
      key(tbl, KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, 'a');
      assertTrue(searchShown());
      assertEquals(1, tbl.getSelectedRow());
      key(tbl, KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, '3');
      assertEquals(2, tbl.getSelectedRow());
      key(tbl, KeyEvent.KEY_PRESSED, KeyEvent.VK_ESCAPE, (char) 27);
      assertFalse(searchShown());

      // With filtering allowed and an editor on Name, typed keys filter instead. p keeps only
      // Apple's row, px matches none, and Escape restores all three.
      tbl.setAllowFilter(true);
      tbl.setColumnEditorEx(new JTextField(), 1);
      key(tbl, KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, 'p');
      assertEquals("a1", column(tbl, 0));
      key(tbl, KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, 'x');
      assertEquals(0, tbl.getRowCount());
      key(tbl, KeyEvent.KEY_PRESSED, KeyEvent.VK_ESCAPE, (char) 27);
      assertFalse(searchShown());
      assertEquals(3, tbl.getRowCount());
    });
  }

  @Test
  public void dragCarriesSelectedRows() throws Throwable
  {
    edt(() -> {
      DnDVectorTable tbl = fill(new DnDVectorTable());
      final Transferable[] dragged = new Transferable[1];
      DragSource ds = new DragSource()
      {
        public void startDrag(DragGestureEvent e, Cursor c, Transferable t, DragSourceListener l)
        {
          dragged[0] = t;
        }
      };
      // The table's recognizer is swapped for one whose drag source records the drag instead of
      // starting a native one.
      tbl.recognizer.setComponent(null);
      // ACTION_NONE is passed for the recognizer, with the table itself as the gesture listener.
      tbl.recognizer = ds.createDefaultDragGestureRecognizer(tbl, DnDConstants.ACTION_NONE, tbl);
      tbl.setAllowMove(true);
      tbl.changeSelectedRow(0);
      int iMods = InputEvent.BUTTON1_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK;
      // The press carries Shift on row 1, extending the selection from row 0 to rows 0 and 1,
      // which the drag then carries.
      mouse(tbl, MouseEvent.MOUSE_PRESSED, iMods, 10, 20, 1, false, MouseEvent.BUTTON1);
      mouse(tbl, MouseEvent.MOUSE_DRAGGED, iMods, 40, 20, 1, false, MouseEvent.BUTTON1);
      mouse(tbl, MouseEvent.MOUSE_RELEASED, InputEvent.SHIFT_DOWN_MASK, 40, 20, 1, false, MouseEvent.BUTTON1);
      try
      {
        assertEquals(tbl.getRowData(new int[] {0, 1}), dragged[0].getTransferData(TransferableData.VECTOR_FLAVOR));
        // The string flavour joins cells with tabs and rows with newlines.
        assertEquals("b2\tBanana\t5\na1\tApple\t3", dragged[0].getTransferData(DataFlavor.stringFlavor));
      }
      catch (Exception e)
      {
        throw new AssertionError(e);
      }

      dragged[0] = null;
      tbl.setAllowMove(false);
      mouse(tbl, MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON1_DOWN_MASK, 10, 5, 1, false, MouseEvent.BUTTON1);
      mouse(tbl, MouseEvent.MOUSE_DRAGGED, InputEvent.BUTTON1_DOWN_MASK, 40, 5, 1, false, MouseEvent.BUTTON1);
      // With moving not allowed, the same gesture starts no drag.
      assertNull(dragged[0]);
    });
  }
}
