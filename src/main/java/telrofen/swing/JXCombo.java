package telrofen.swing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import telrofen.util.StringUtil;

/**
 * A combo whose items are the rows of its popup table: the display column is shown, the value
 * column is the value, and the selected item is the table's selected row. The drop-down shows the
 * table with its columns (the plain list when the table has none).
 */
public class JXCombo extends JComboBox implements ControlableValue
{
	private VectorTable mtblPopup = new VectorTable();
	private JScrollPane mscrPopup = new JScrollPane(mtblPopup);

	public JXCombo()
	{
		final TableComboModel mdl = new TableComboModel();
		setModel(mdl);
		// Inserted, deleted or replaced rows and a changed table selection change the items.
		mtblPopup.getModel().addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e)
			{
				mdl.changed();
			}
		});
		mtblPopup.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e)
			{
				mdl.changed();
			}
		});
		mtblPopup.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Not focusable, so the combo keeps the focus while the drop-down is open.
		mtblPopup.setFocusable(false);
		// A click on a row has selected it; the drop-down then closes.
		mtblPopup.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e)
			{
				// The table's own press handling has already selected the row.
				setPopupVisible(false);
			}
		});
		// A typed character selects the next row (wrapping) whose display cell starts with it.
		setKeySelectionManager(new KeySelectionManager() {
			public int selectionForKey(char chKey, ComboBoxModel mdlCombo)
			{
				int iSelected = getSelectedIndex();
				for (int iStep = 1; iStep <= mdlCombo.getSize(); iStep++)
				{
					// Wraps round: with 5 items and row 3 selected it tries 4, 0, 1, 2, 3; with
					// none selected, 0 to 4.
					int iIndex = (iSelected + iStep) % mdlCombo.getSize();
					String strText = StringUtil.nvl(VectorModel.getCell((Vector) mdlCombo.getElementAt(iIndex), mtblPopup.getDisplayIndex()), "");
					// One character, ignoring case; an empty display cell never matches.
					if (strText.regionMatches(true, 0, String.valueOf(chKey), 0, 1))
						return iIndex;
				}
				// -1 leaves the selection as it is.
				return -1;
			}
		});
		setRenderer(new BasicComboBoxRenderer() {
			public Component getListCellRendererComponent(JList list, Object objValue, int iIndex, boolean bSelected, boolean bFocus)
			{
				// A null item (nothing selected) renders empty.
				return super.getListCellRendererComponent(list, objValue == null ? null : VectorModel.getCell((Vector) objValue, mtblPopup.getDisplayIndex()), iIndex, bSelected, bFocus);
			}
		});
		addPopupMenuListener(new PopupMenuListener() {
			public void popupMenuWillBecomeVisible(PopupMenuEvent e)
			{
				// Without columns the look and feel's own list stays.
				if (mtblPopup.getColumnCount() == 0)
					return;
				// The look and feel's popup gets the table in place of its list.
				JPopupMenu pmn = (JPopupMenu) getUI().getAccessibleChild(JXCombo.this, 0);
				// Swapped on the first opening only; later openings just resize.
				if (pmn.getComponent(0) != mscrPopup)
				{
					pmn.removeAll();
					pmn.add(mscrPopup);
				}
				// At least the combo's width; height up to getMaximumRowCount rows, e.g. 20 rows,
				// maximum 8, row height 16 gives 128 pixels.
				mtblPopup.setPreferredScrollableViewportSize(new Dimension(Math.max(getWidth(), mtblPopup.getPreferredSize().width),
					Math.min(mtblPopup.getRowCount(), getMaximumRowCount()) * mtblPopup.getRowHeight()));
				mscrPopup.revalidate();
			}

			public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
			{
			}

			public void popupMenuCanceled(PopupMenuEvent e)
			{
			}
		});
	}

	/**
	 * Items are the shown rows of the popup table; the selected item is its selected row.
	 */
	private class TableComboModel extends AbstractListModel implements ComboBoxModel
	{
		public int getSize()
		{
			return mtblPopup.getRowCount();
		}

		public Object getElementAt(int iIndex)
		{
			return mtblPopup.getRow(iIndex);
		}

		public Object getSelectedItem()
		{
			int iIndex = mtblPopup.getSelectedRow();
			// The selection may point past rows that are no longer shown.
			return iIndex < 0 || iIndex >= getSize() ? null : mtblPopup.getRow(iIndex);
		}

		public void setSelectedItem(Object objItem)
		{
			for (int iIndex = 0; iIndex < getSize(); iIndex++)
			{
				// By identity, not equals: only a row object of this table matches, never an equal
				// copy.
				if (getElementAt(iIndex) == objItem)
				{
					mtblPopup.changeSelectedRow(iIndex);
					return;
				}
			}
			// An unknown item or null clears the selection.
			mtblPopup.clearSelection();
		}

		void changed()
		{
			// -1, -1 is the range a ComboBoxModel gives for a selection change; JComboBox then
			// compares the selected item and fires its events.
			fireContentsChanged(this, -1, -1);
		}
	}

	public VectorTable getPopupTable()
	{
		return mtblPopup;
	}

	/**
	 * Fills the items with a copy of vtRows (an empty row first when bAddNullValue); the rows get
	 * at least the cells of both indexes.
	 */
	public void fillValue(Vector vtRows, int iDisplayIndex, int iValueIndex, boolean bAddNullValue)
	{
		mtblPopup.setDisplayIndex(iDisplayIndex);
		mtblPopup.setValueIndex(iValueIndex);
		// The row size only grows: indexes 1 and 3 need at least 4 cells.
		if (mtblPopup.getRowSize() <= Math.max(iDisplayIndex, iValueIndex))
			mtblPopup.setRowSize(Math.max(iDisplayIndex, iValueIndex) + 1);
		// Copies the list, not the rows: adding to or removing from vtRows later does not reach
		// the items, but changes inside a row do.
		mtblPopup.setData(new Vector(vtRows));
		if (bAddNullValue)
			mtblPopup.insertRow(0);
	}

	/**
	 * The value cell of the selected row, null when none is selected.
	 */
	public Object getSelectedValue()
	{
		Vector vtRow = (Vector) getSelectedItem();
		return vtRow == null ? null : VectorModel.getCell(vtRow, mtblPopup.getValueIndex());
	}

	/**
	 * Selects the first row whose value cell has the same text (null as ""); with none, nothing is
	 * selected.
	 */
	public void setSelectedValue(Object objValue)
	{
		// -1 clears the selection through the model.
		setSelectedIndex(indexOfValue(objValue));
	}

	private int indexOfValue(Object objValue)
	{
		for (int iIndex = 0; iIndex < mtblPopup.getRowCount(); iIndex++)
		{
			if (StringUtil.nvl(VectorModel.getCell(mtblPopup.getRow(iIndex), mtblPopup.getValueIndex()), "").equals(StringUtil.nvl(objValue, "")))
				return iIndex;
		}
		return -1;
	}

	public void setValue(Object objValue)
	{
		setSelectedValue(objValue);
	}

	public Object getValue()
	{
		return getSelectedValue();
	}

	/**
	 * The display cell of the row with that value, null when there is none.
	 */
	public Object getDisplayValue(Object objValue)
	{
		int iIndex = indexOfValue(objValue);
		return iIndex < 0 ? null : VectorModel.getCell(mtblPopup.getRow(iIndex), mtblPopup.getDisplayIndex());
	}
}
