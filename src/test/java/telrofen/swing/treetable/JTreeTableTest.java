/*
 * These tests check that JTreeTable shows one table row per visible node of its tree, in tree
 * order. getRow returns the node's own user object, as the assertSame checks show. Expanding,
 * collapsing and a double click change the row count at once. The selection follows the selected
 * row object when rows shift, and a header click leaves the order alone. Each test builds its
 * table, columns and tree inside edt(...).
 */
package telrofen.swing.treetable;

import static org.junit.Assert.*;
import static telrofen.swing.VectorTableTest.edt;
import static telrofen.swing.VectorTableTest.row;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.junit.Test;

public class JTreeTableTest
{
  @Test
  public void showsVisibleNodes() throws Throwable
  {
    edt(() -> {
      JTreeTable tbl = new JTreeTable();
      tbl.setRowSize(2);
      tbl.addColumn("Name", 0, false, null);
      tbl.addColumn("Qty", 1, false, null);
      DefaultMutableTreeNode root = new DefaultMutableTreeNode(row("All", "6"));
      DefaultMutableTreeNode fruit = new DefaultMutableTreeNode(row("Fruit", "5"));
      Vector vtApple = row("Apple", "5");
      fruit.add(new DefaultMutableTreeNode(vtApple));
      root.add(fruit);
      root.add(new DefaultMutableTreeNode(row("Veg", "1")));
      ((DefaultTreeModel) tbl.getTree().getModel()).setRoot(root);
      // The root is shown and expanded, so the rows are All, Fruit and Veg, and Fruit's child
      // stays hidden.
      assertEquals(3, tbl.getRowCount());
      assertEquals(row("Veg", "1"), tbl.getRow(2));

      tbl.getTree().expandRow(1);
      // Expanding Fruit inserts Apple right under it, giving All, Fruit, Apple, Veg, so Veg moves
      // to row 3.
      assertEquals(4, tbl.getRowCount());
      assertSame(vtApple, tbl.getRow(2));

      // A double click on the root's cell in the tree column collapses it.
      Rectangle rect = tbl.getTree().getRowBounds(0);
      // The click count of 2 makes this press a double click. x sits 2 pixels inside the root's
      // tree row, and y = 2 falls within row 0.
      tbl.dispatchEvent(new MouseEvent(tbl, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, rect.x + 2, 2, 2, false, MouseEvent.BUTTON1));
      // Collapsing the root hides every other node and leaves the one row selected.
      assertEquals(1, tbl.getRowCount());
      assertEquals(0, tbl.getSelectedRow());
    });
  }

  @Test
  public void selectionAndOrderFollowTheTree() throws Throwable
  {
    edt(() -> {
      JTreeTable tbl = new JTreeTable();
      tbl.setRowSize(1);
      tbl.addColumn("Name", 0, false, null);
      DefaultMutableTreeNode root = new DefaultMutableTreeNode(row("root"));
      DefaultMutableTreeNode docs = new DefaultMutableTreeNode(row("docs"));
      DefaultMutableTreeNode util = new DefaultMutableTreeNode(row("util"));
      docs.add(new DefaultMutableTreeNode(row("c.txt")));
      Vector vtUtilC = row("c.txt");
      util.add(new DefaultMutableTreeNode(vtUtilC));
      root.add(docs);
      root.add(util);
      ((DefaultTreeModel) tbl.getTree().getModel()).setRoot(root);
      // Expanding util gives root, docs, util, c.txt, and util's c.txt is at row 3.
      tbl.getTree().expandRow(2);
      tbl.changeSelectedRow(3);
      // docs holds a row with equal cells; the selection stays on util's.
      tbl.getTree().expandRow(1);
      // With docs open, docs' own c.txt takes row 2, which pushes util to 3 and its child to 4.
      assertEquals(4, tbl.getSelectedRow());
      assertSame(vtUtilC, tbl.getRow(4));

      // A header click does not sort: the rows stay in tree order.
      tbl.getColumnEx(0).setHeaderSort(true);
      // This is a single MOUSE_CLICKED at (5, 5) on the header. Sorting ascending by name would
      // move "root" off row 0, so the checks below would catch a sort.
      tbl.getTableHeader().dispatchEvent(new MouseEvent(tbl.getTableHeader(), MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
      assertEquals(row("root"), tbl.getRow(0));
      assertSame(vtUtilC, tbl.getRow(4));
    });
  }
}
