/*
 * Runs AbstractSimpleListForm and AbstractSimpleListPanel, through empty subclasses, against an
 * in-memory server reached through a recording Transmitter. It checks the request each button
 * sends and how the item table, the detail fields in FormData and the Kind combo follow. Warnings
 * and confirmations are answered by OptionPaneAnswer. Further tests cover clearBlankItem on a bare
 * table and backup and restore of the frame. The last test shows that a second JXFrame of the same
 * class is not opened while the first is, and that a frame whose afterOpen throws shows the
 * message and is disposed.
 */
package telrofen.swing;

import static org.junit.Assert.*;

import java.awt.Window;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Test;

import telrofen.transport.Packet;
import telrofen.transport.TransportFactory;
import telrofen.transport.client.Transmitter;
import telrofen.transport.server.InMemoryServer;

/**
 * An empty concrete subclass, so the abstract list form can be instantiated; every behaviour under
 * test is inherited.
 */
class ListItemForm extends AbstractSimpleListForm {
}

/**
 * An empty concrete subclass of the abstract list panel, for the same reason.
 */
class ListItemPanel extends AbstractSimpleListPanel {
}

public class SimpleListFormTest {
	/** The in-memory server with two items, keeping the last request as "function{data}". */
	static class Recorder implements Transmitter {
		/**
		 * Holds ItemBean with key Code, and the Kinds list with keys A and B that the asserts
		 * expect as the Kind combo's items.
		 */
		InMemoryServer server = new InMemoryServer();
		String mstrLast;

		/**
		 * Seeding calls the server directly, not sendRequest, so mstrLast stays null until the
		 * form sends something.
		 */
		Recorder() throws Exception {
			server.addBean("ItemBean", new String[] {"Code", "Name", "Kind"}, new String[] {"Code"});
			server.addList("Kinds", new Vector(Arrays.asList(row("A", "Ale"), row("B", "Bock"))));
			insert("1", "Apple", "A");
			insert("2", "Banana", "B");
		}

		void insert(String... arrValue) throws Exception {
			Packet request = TransportFactory.createPacket();
			for (int i = 0; i < arrValue.length; i++)
				request.getData().put(new String[] {"Code", "Name", "Kind"}[i], arrValue[i]);
			server.sendRequest("ItemBean", "insert", request);
		}

		public Packet sendRequest(String strBean, String strFunction, Packet request) throws Exception {
			// Logs the function name followed by the request data's string form, e.g. query{Code=,
			// Name=, Kind=}. A null request logs the name alone.
			mstrLast = strFunction + (request == null ? "" : request.getData());
			return server.sendRequest(strBean, strFunction, request);
		}
	}

	static Vector row(String... arrCell) {
		return new Vector(Arrays.asList(arrCell));
	}

	Recorder rec;
	ListItemForm frm = new ListItemForm();
	FormData data = frm.getFormData();

	/**
	 * The transmitter is set before jbInit, since the first assert after open finds a query
	 * already sent.
	 */
	void open() throws Exception {
		rec = new Recorder();
		frm.setTransmitter(rec);
		frm.jbInit();
	}

	@After
	public void close() {
		frm.dispose();
	}

	/**
	 * The cast expects the field's control to be a text component.
	 */
	static void set(FormData data, String strField, String strText) {
		((JTextComponent) data.getControl(strField)).setText(strText);
	}

	@Test
	public void listOnOpenAddAndAddCopy() throws Exception {
		open();
		PanelControlButton pnl = frm.pnlButton;
		VectorTable tbl = frm.tblItemList;
		JXCombo cbo = (JXCombo) data.getControl("Kind");
		// listed on open, the first row in the read-only detail, a blank kind on top
		assertEquals("query{Code=, Name=, Kind=}", rec.mstrLast);
		assertEquals(2, tbl.getRowCount());
		assertEquals("Apple", data.getFieldString("Name"));
		assertFalse(data.getControl("Name").isEnabled());
		// Three items: the blank kind plus A and B.
		assertEquals(3, cbo.getItemCount());
		// Selecting row 1 loads Banana's kind B into the combo.
		tbl.changeSelectedRow(1);
		assertEquals("B", cbo.getValue());

		// add starts from the defaults without the blank kind; a missing name is refused
		tbl.changeSelectedRow(0);
		pnl.btnAdd.doClick();
		// In add mode the blank kind is gone, leaving two items, and Kind starts at B.
		assertEquals(2, cbo.getItemCount());
		assertEquals("B", cbo.getValue());
		assertEquals("", data.getFieldString("Name"));
		assertTrue(data.getControl("Code").isEnabled());
		assertFalse(tbl.isEnabled());
		// The OK click runs inside the helper so the modal warning can be answered; the panel
		// stays in edit mode.
		OptionPaneAnswer ans = OptionPaneAnswer.answer(JOptionPane.OK_OPTION, () -> pnl.btnOK.doClick());
		assertEquals("Item name is required.", ans.mstrMessage);
		assertTrue(pnl.btnOK.isVisible());
		set(data, "Name", "Cherry");
		pnl.btnOK.doClick();
		// the code the server gave comes back through RetrieveField into the new, selected row
		assertEquals("insert{Code=, Name=Cherry, Kind=B}", rec.mstrLast);
		assertEquals(row("3", "Cherry", "B"), tbl.getRow(2));
		assertEquals(2, tbl.getSelectedRow());
		assertEquals("3", data.getFieldString("Code"));
		assertTrue(pnl.btnAdd.isVisible());
		// Back in the normal state, the blank kind is there again.
		assertEquals(3, cbo.getItemCount());

		// add-copy keeps the selected row's values; the server's refusal keeps the edit
		tbl.changeSelectedRow(0);
		pnl.btnAddCopy.doClick();
		assertEquals("A", cbo.getValue());
		// The copied code 1 already exists, so the server refuses it and the table keeps three
		// rows.
		ans = OptionPaneAnswer.answer(JOptionPane.OK_OPTION, () -> pnl.btnOK.doClick());
		assertEquals("Row already exists in ItemBean", ans.mstrMessage);
		assertEquals(3, tbl.getRowCount());
		set(data, "Code", "");
		// With the code cleared, the new row gets code 4.
		pnl.btnOK.doClick();
		assertEquals(row("4", "Apple", "A"), tbl.getRow(3));
	}

	@Test
	public void modifyCancelRemoveSearchAndExit() throws Exception {
		open();
		PanelControlButton pnl = frm.pnlButton;
		VectorTable tbl = frm.tblItemList;
		// only the changed field and the key are sent; the row changes in place
		pnl.btnModify.doClick();
		assertFalse(data.getControl("Code").isEnabled());
		set(data, "Name", "Apricot");
		pnl.btnOK.doClick();
		// Only Name changed, so the update carries Name plus the key Code=1.
		assertEquals("update{Name=Apricot, Code=1}", rec.mstrLast);
		assertEquals(row("1", "Apricot", "A"), tbl.getRow(0));

		// no row, no modify; cancel drops the edit
		tbl.clearSelection();
		pnl.btnModify.doClick();
		// With no selected row, modify does not enter edit mode.
		assertFalse(pnl.btnOK.isVisible());
		tbl.changeSelectedRow(1);
		pnl.btnModify.doClick();
		set(data, "Name", "Plantain");
		pnl.btnCancel.doClick();
		assertEquals("Banana", data.getFieldString("Name"));
		assertEquals(row("2", "Banana", "B"), tbl.getRow(1));
		// Cancel sent no request: the last one is still the earlier update.
		assertTrue(rec.mstrLast.startsWith("update"));

		// remove asks first, then removes every selected row
		OptionPaneAnswer.answer(JOptionPane.NO_OPTION, () -> pnl.btnRemove.doClick());
		// Answering no keeps both rows.
		assertEquals(2, tbl.getRowCount());
		tbl.setRowSelectionInterval(0, 1);
		OptionPaneAnswer.answer(JOptionPane.YES_OPTION, () -> pnl.btnRemove.doClick());
		// mstrLast holds only the final request, the delete of Code=2, yet both rows leave the
		// table.
		assertEquals("delete{Code=2}", rec.mstrLast);
		assertEquals(0, tbl.getRowCount());

		// search starts from empty criteria, the blank kind kept
		rec.insert("5", "Papaya", "B");
		rec.insert("6", "Lime", "A");
		pnl.btnSearch.doClick();
		assertEquals("", data.getFieldString("Code"));
		assertEquals("", ((JXCombo) data.getControl("Kind")).getValue());
		set(data, "Name", "%ap%");
		pnl.btnOK.doClick();
		assertEquals("query{Code=, Name=%ap%, Kind=}", rec.mstrLast);
		// Of Papaya and Lime, only Papaya comes back for the Name pattern %ap%.
		assertEquals(Arrays.asList(row("5", "Papaya", "B")), tbl.getData());

		// exit while editing asks whether to drop the edit
		pnl.btnModify.doClick();
		OptionPaneAnswer ans = OptionPaneAnswer.answer(JOptionPane.NO_OPTION, () -> pnl.btnExit.doClick());
		assertEquals("Drop the changes being edited?", ans.mstrMessage);
		// No keeps the form open and the edit going.
		assertTrue(frm.isDisplayable());
		assertTrue(pnl.btnOK.isVisible());
		OptionPaneAnswer.answer(JOptionPane.YES_OPTION, () -> pnl.btnExit.doClick());
		assertFalse(frm.isDisplayable());
	}

	@Test
	public void clearBlankItemRemovesEveryEmptyValue() {
		VectorTable tbl = new VectorTable();
		// Column 1 holds the values, so a row whose column-1 cell is empty counts as blank.
		tbl.setValueIndex(1);
		tbl.setData(new Vector(Arrays.asList(row("a", ""), row("b", ""), row("c", "x"), row("d", ""))));
		AbstractSimpleListForm.clearBlankItem(tbl);
		// All three blank rows go, not only the first.
		assertEquals(Arrays.asList(row("c", "x")), tbl.getData());
	}

	@Test
	public void frameChangeTracking() throws Exception {
		open();
		// The backup holds the values shown after open, including Kind A from the first row.
		frm.backup();
		assertFalse(frm.isChanged());
		((JXCombo) data.getControl("Kind")).setValue("B");
		assertTrue(frm.isChanged());
		frm.restore();
		assertEquals("A", data.getFieldString("Kind"));
		assertFalse(frm.isChanged());
	}

	@Test
	public void panelAddModifyRemove() throws Exception {
		// The panel variant is hosted in a frame and wired the same way as the form.
		ListItemPanel pnl = new ListItemPanel();
		JFrame frmHost = new JFrame();
		frmHost.add(pnl);
		rec = new Recorder();
		pnl.setTransmitter(rec);
		pnl.jbInit();
		FormData data = pnl.getFormData();
		PanelControlButton btn = pnl.pnlButton;
		btn.btnAdd.doClick();
		set(data, "Code", "7");
		set(data, "Name", "Fig");
		btn.btnOK.doClick();
		// The panel's insert sends only Code and Name, with no Kind.
		assertEquals("insert{Code=7, Name=Fig}", rec.mstrLast);
		// continuous adding starts the next one afresh
		assertTrue(btn.btnOK.isVisible());
		assertEquals("", data.getFieldString("Code"));
		// Cancelling the fresh add leaves the added row's values in the detail.
		btn.btnCancel.doClick();
		assertEquals("Fig", data.getFieldString("Name"));
		btn.btnModify.doClick();
		set(data, "Name", "Figs");
		btn.btnOK.doClick();
		assertEquals("update{Name=Figs, Code=7}", rec.mstrLast);
		OptionPaneAnswer.answer(JOptionPane.YES_OPTION, () -> btn.btnRemove.doClick());
		assertEquals("delete{Code=7}", rec.mstrLast);
		assertEquals(0, pnl.tblItemList.getRowCount());
		// With no edit pending, canExit returns true without a dialog.
		assertTrue(pnl.canExit());
		frmHost.dispose();
	}

	/**
	 * A JXFrame whose afterOpen throws when mbFail is set.
	 */
	public static class OneFrame extends JXFrame {
		boolean mbFail;

		protected void afterOpen() throws Exception {
			if (mbFail)
				throw new Exception("Cannot open");
		}
	}

	static void show(Window wnd) throws Exception {
		// setVisible runs on the event thread, and the empty task that follows is queued behind
		// the handling it triggers.
		SwingUtilities.invokeAndWait(() -> wnd.setVisible(true));
		// after WINDOW_OPENED
		SwingUtilities.invokeAndWait(() -> {});
	}

	@Test
	public void oneFramePerClassAndFailingAfterOpen() throws Exception {
		OneFrame frm1 = new OneFrame(), frm2 = new OneFrame(), frm3 = new OneFrame();
		try {
			show(frm1);
			show(frm2);
			assertTrue(frm1.isDisplayable());
			// Showing a second frame of the same class leaves it undisplayable while the first is
			// open.
			assertFalse(frm2.isDisplayable());
			frm1.dispose();
			frm3.mbFail = true;
			// The timer is started before show so it is already running when the failing
			// afterOpen's message appears.
			OptionPaneAnswer ans = OptionPaneAnswer.answer(JOptionPane.OK_OPTION);
			show(frm3);
			// Polls up to 100 times at 50 ms, five seconds in all, for the failed frame to be
			// disposed.
			for (int i = 0; i < 100 && frm3.isDisplayable(); i++)
				Thread.sleep(50);
			assertEquals("Cannot open", ans.mstrMessage);
			assertFalse(frm3.isDisplayable());
		} finally {
			// Every frame is disposed, even one already closed, so none outlives a failing assert.
			frm1.dispose();
			frm2.dispose();
			frm3.dispose();
		}
	}
}
