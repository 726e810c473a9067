/*
 * Exercises JXCombo, whose items are the rows of its popup VectorTable. It covers filling from
 * key-name rows, selection by key, the shown name, and typed-character search over the display
 * text. It also opens the real drop-down in a visible frame, where a press and release on a table
 * row select that row and close the popup. shownText asks the combo's own renderer for the text a
 * user sees.
 */
package telrofen.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Robot;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class JXComboTest
{
	private static Vector rows()
	{
		Vector vtRows = new Vector();
		vtRows.add(new Vector(Arrays.asList("A", "Apple")));
		vtRows.add(new Vector(Arrays.asList("B", "Banana")));
		return vtRows;
	}

	private static String shownText(JXCombo cbo)
	{
		// Index -1 asks the renderer for the closed combo's display rather than a list cell. The
		// cast expects a JLabel renderer component.
		return ((JLabel) cbo.getRenderer().getListCellRendererComponent(new JList(), cbo.getSelectedItem(), -1, false, false)).getText();
	}

	@Test
	public void itemsAreThePopupTableRows()
	{
		JXCombo cbo = new JXCombo();
		Vector vtRows = rows();
		// Fills with display column 1 and key column 0. With true, the asserts expect three items,
		// a blank row plus the two data rows, while the caller's vector keeps its two rows.
		cbo.fillValue(vtRows, 1, 0, true);
		assertEquals(3, cbo.getItemCount());
		assertEquals(2, vtRows.size());
		assertNull(cbo.getSelectedValue());

		cbo.setSelectedValue("B");
		// The selected index is 2 because the blank row sits at 0, ahead of A and B.
		assertEquals(2, cbo.getSelectedIndex());
		assertEquals("Banana", shownText(cbo));
		assertEquals("Apple", cbo.getDisplayValue("A"));
		// Changing the popup table's selected row also changes the combo's value: row 1 is A.
		cbo.getPopupTable().changeSelectedRow(1);
		assertEquals("A", cbo.getValue());

		// the blank row goes the way AbstractSimpleListForm.clearBlankItem removes it
		cbo.getPopupTable().deleteRow(0);
		// With the blank row gone, two items remain and A is still the selected value.
		assertEquals(2, cbo.getItemCount());
		assertEquals("A", cbo.getSelectedValue());
		// A row inserted at 0 is a new empty item, and selecting it reads back as the empty key.
		cbo.getPopupTable().insertRow(0);
		cbo.setSelectedIndex(0);
		assertEquals("", cbo.getSelectedValue());
		assertEquals("Apple", ((Vector) cbo.getItemAt(1)).elementAt(1));
		// A key that is in none of the rows leaves no value.
		cbo.setValue("X");
		assertNull(cbo.getValue());
	}

	@Test
	public void typedCharacterSelectsTheNextRowByItsDisplayText()
	{
		JXCombo cbo = new JXCombo();
		Vector vtRows = rows();
		vtRows.add(new Vector(Arrays.asList("C", "avocado")));
		cbo.fillValue(vtRows, 1, 0, true);
		// 'A' finds Apple and the next 'a' moves on to avocado, so the match ignores case. A third
		// 'a' wraps back to Apple. 'z' matches nothing, returns false and keeps the selection.
		assertTrue(cbo.selectWithKeyChar('A'));
		assertEquals("A", cbo.getValue());
		assertTrue(cbo.selectWithKeyChar('a'));
		assertEquals("C", cbo.getValue());
		assertTrue(cbo.selectWithKeyChar('a'));
		assertEquals("A", cbo.getValue());
		assertFalse(cbo.selectWithKeyChar('z'));
		assertEquals("A", cbo.getValue());
	}

	@Test
	public void dropDownShowsTheTableAndTakesAClickedRow() throws Exception
	{
		final JXCombo cbo = new JXCombo();
		cbo.getPopupTable().addColumn("Code", 0, false, null);
		cbo.getPopupTable().addColumn("Name", 1, false, null);
		cbo.fillValue(rows(), 1, 0, false);
		final JFrame frm = new JFrame();
		frm.add(cbo);
		try
		{
			SwingUtilities.invokeAndWait(() -> {
				frm.pack();
				frm.setVisible(true);
			});
			// The window's first move would close a popup opened before it.
			new Robot().waitForIdle();
			// The popup is opened in its own event-thread task, after the shown frame has settled.
			SwingUtilities.invokeAndWait(() -> cbo.setPopupVisible(true));
			SwingUtilities.invokeAndWait(() -> {
				VectorTable tbl = cbo.getPopupTable();
				assertTrue(tbl.isShowing() && tbl.getTableHeader().isShowing());
				// One pixel below the top of row 1 (Banana), so both the press and the release
				// land on that row.
				int iY = tbl.getCellRect(1, 0, true).y + 1;
				tbl.dispatchEvent(new MouseEvent(tbl, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, 5, iY, 1, false, MouseEvent.BUTTON1));
				tbl.dispatchEvent(new MouseEvent(tbl, MouseEvent.MOUSE_RELEASED, 0, 0, 5, iY, 1, false, MouseEvent.BUTTON1));
				assertEquals("B", cbo.getSelectedValue());
				assertEquals("Banana", shownText(cbo));
				// The click also closes the popup.
				assertTrue(!cbo.isPopupVisible());
			});
		}
		finally
		{
			// Disposes the frame even when an assert fails, so no window outlives the test.
			frm.dispose();
		}
	}
}
