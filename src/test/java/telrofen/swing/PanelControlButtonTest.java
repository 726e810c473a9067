/*
 * Drives PanelControlButton through a Recorder listener that logs each callback, so the asserts
 * read as the order of calls the panel makes. Each button first calls validateInput. Add, modify,
 * search and cancel then call onChangeAction to change mode, while remove and print run their
 * action at once. OK runs the mode's action and changes back to state 0 unless the action fails or
 * continuous adding is on. Confirmations for remove and for exit during an edit are answered by
 * OptionPaneAnswer.
 */
package telrofen.swing;

import static org.junit.Assert.*;


import javax.swing.JOptionPane;

import org.junit.Test;

public class PanelControlButtonTest {
	// Records the listener calls; bValid and bResult steer validateInput and the actions
	static class Recorder implements ControlButtonListener {
		/**
		 * Each entry is a letter or action name with the two ints run together, so
		 * validateInput(1, 6) logs "v16". take returns the log and clears it.
		 */
		StringBuffer log = new StringBuffer();
		boolean bValid = true, bResult = true;

		public boolean validateInput(int iOld, int iNew) { log.append("v" + iOld + iNew + " "); return bValid; }
		public void onChangeAction(int iOld, int iNew) { log.append("c" + iOld + iNew + " "); }
		public boolean add() { log.append("add "); return bResult; }
		public boolean modify() { log.append("modify "); return bResult; }
		public boolean remove() { log.append("remove "); return bResult; }
		public boolean search() { log.append("search "); return bResult; }
		public boolean print() { log.append("print "); return bResult; }

		String take() { String str = log.toString().trim(); log.setLength(0); return str; }
	}

	private Recorder rec = new Recorder();
	/**
	 * Each test gets a fresh panel, initialised with the recorder and put in its normal state by
	 * the instance initializer that follows.
	 */
	private PanelControlButton pnl = new PanelControlButton();
	{ pnl.init(rec); pnl.setNormalState(); }

	/** Runs run on the event thread and answers the confirm dialog it opens with yes or no. */
	private void answer(boolean bYes, Runnable run) throws Exception {
		// The helper's timer answers from inside the modal dialog's loop, so run may block on the
		// dialog.
		OptionPaneAnswer.answer(bYes ? JOptionPane.YES_OPTION : JOptionPane.NO_OPTION, run);
	}

	@Test
	public void addConfirmsThenLeavesOrReenters() {
		pnl.btnAdd.doClick();
		assertEquals("v01 c01", rec.take());
		assertTrue(pnl.btnOK.isVisible());
		assertFalse(pnl.btnAdd.isVisible());
		pnl.btnOK.doClick();
		// OK in add mode: validateInput(1, 6), then the add action, then the change from 1 back to
		// 0.
		assertEquals("v16 add c10", rec.take());
		assertTrue(pnl.btnAdd.isVisible());

		pnl.setCountinuousAdding(true);
		pnl.btnAdd.doClick();
		rec.take();
		pnl.btnOK.doClick();
		// With continuous adding, a successful add changes from 1 to 1, so OK stays shown for the
		// next entry.
		assertEquals("v16 add c11", rec.take());
		assertTrue(pnl.btnOK.isVisible());
	}

	@Test
	public void failedActionCancelVetoAndDisallowed() {
		pnl.btnModify.doClick();
		rec.bResult = false;
		pnl.btnOK.doClick();
		// A failed modify makes no mode change, so the panel stays in edit mode with OK shown.
		assertEquals("v02 c02 v26 modify", rec.take());
		assertTrue(pnl.btnOK.isVisible());
		pnl.btnCancel.doClick();
		assertEquals("v27 c20", rec.take());
		assertTrue(pnl.btnModify.isVisible());

		rec.bValid = false;
		pnl.btnSearch.doClick();
		// A refused validation stops before onChangeAction, so search mode is never entered.
		assertEquals("v04", rec.take());
		assertFalse(pnl.btnOK.isVisible());

		pnl.setAllowModify(false);
		assertFalse(pnl.btnModify.isVisible());
		pnl.btnModify.doClick();
		// A disallowed modify button is hidden, and its click logs nothing, not even
		// validateInput.
		assertEquals("", rec.take());
	}

	@Test
	public void warningsAndExit() throws Exception {
		answer(false, () -> pnl.btnRemove.doClick());
		// Answering no to the remove confirmation skips the action after validation.
		assertEquals("v03", rec.take());
		answer(true, () -> pnl.btnRemove.doClick());
		assertEquals("v03 remove", rec.take());
		pnl.btnPrint.doClick();
		assertEquals("v05 print", rec.take());

		// exit in the normal state returns true without asking. During an edit it asks: no keeps
		// the edit with no call, yes leaves it with a change from 2 to 0.
		assertTrue(pnl.exit());
		pnl.btnModify.doClick();
		rec.take();
		answer(false, () -> assertFalse(pnl.exit()));
		assertEquals("", rec.take());
		answer(true, () -> assertTrue(pnl.exit()));
		assertEquals("c20", rec.take());
		assertTrue(pnl.btnModify.isVisible());
	}
}
