/*
 * Drives a JXCheckList on the event thread. It checks rows by key in two ways: through a vector of
 * key-value rows and through a comma-separated key string. It also covers a header click that
 * checks every row, and the refusal of a negative check column.
 */
package telrofen.swing;

import static org.junit.Assert.*;
import static telrofen.swing.VectorTableTest.edt;
import static telrofen.swing.VectorTableTest.row;

import java.awt.event.MouseEvent;

import org.junit.Test;

public class JXCheckListTest
{
  @Test
  public void checksRowsByKey() throws Throwable
  {
    edt(() -> {
      JXCheckList lst = new JXCheckList(4);
      lst.addColumn("Key", 0, false, null);
      lst.addColumn("Check", 2, false, null);
      // Each data row carries two cells. The assert on getRow(1) expects four: the unchecked row
      // reads "false" in check column 2 and "" in value column 3.
      lst.setData(row(row("k1", "One"), row("k2", "Two"), row("k3", "Three")));
      lst.setCheckColumn(2);
      lst.setValueColumn(new int[] {3});
      // The value rows are given in reverse order, k3 before k1. getValue is expected to return
      // them in table order, with their column-3 cells.
      lst.setValue(row(row("k3", "z"), row("k1", "x")));
      assertEquals(row("k2", "Two", "false", ""), lst.getRow(1));
      assertEquals(row(row("k1", "x"), row("k3", "z")), lst.getValue());

      lst.setValueColumn(new int[0]);
      lst.setCheckListString(true);
      lst.setValue("k2,k3");
      assertEquals("k2,k3", lst.getValue());

      // A click on the Check header checks every row, since the first row is unchecked.
      int x = lst.getTableHeader().getHeaderRect(1).x + 5;
      lst.getTableHeader().dispatchEvent(new MouseEvent(lst.getTableHeader(), MouseEvent.MOUSE_CLICKED, 0, 0, x, 5, 1, false, MouseEvent.BUTTON1));
      assertEquals("k1,k2,k3", lst.getValue());

      try
      {
        // A negative column is expected to throw IllegalArgumentException and leave the check
        // column at 2.
        lst.setCheckColumn(-1);
        fail();
      }
      catch (IllegalArgumentException e)
      {
        assertEquals(2, lst.getCheckColumn());
      }
    });
  }
}
