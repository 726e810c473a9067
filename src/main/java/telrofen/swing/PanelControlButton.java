/*
 * Action-button bar for a form, driven by a small state machine. miState 0 is browse, where the
 * enabled action buttons show; any other value is the code of the edit under way, where only OK
 * and Cancel show. A pressed button is checked with the listener's validateInput and may first ask
 * a yes/no question, by its process type. It then either runs at once through runAction or enters
 * its edit state through changeState, which reports onChangeAction(old, new). Every button but
 * Exit calls the listener, so init must come first.
 */
package telrofen.swing;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import telrofen.dictionary.DefaultDictionary;
import telrofen.util.Global;

/**
 * The action buttons of a form. Codes: 0 browse, 1 add, 2 modify, 3 remove, 4 search, 5 print,
 * 6 confirm, 7 cancel, 9 add-copy. Browse shows the allowed action buttons; an edit state shows OK
 * and Cancel until the action is confirmed or cancelled.
 */
public class PanelControlButton extends JPanel {
	public static final int PROCESS_DIRECT = 0;
	public static final int PROCESS_DIRECT_WITH_WARNING = 1;
	public static final int PROCESS_INDIRECT = 2;
	public static final int PROCESS_INDIRECT_WITH_WARNING = 3;

	JButton btnAdd = new JButton(DefaultDictionary.getString("Add"));
	JButton btnAddCopy = new JButton(DefaultDictionary.getString("AddCopy"));
	JButton btnModify = new JButton(DefaultDictionary.getString("Modify"));
	JButton btnRemove = new JButton(DefaultDictionary.getString("Remove"));
	JButton btnSearch = new JButton(DefaultDictionary.getString("Search"));
	JButton btnPrint = new JButton(DefaultDictionary.getString("Print"));
	JButton btnExit = new JButton(DefaultDictionary.getString("Exit"));
	JButton btnOK = new JButton(DefaultDictionary.getString("OK"));
	JButton btnCancel = new JButton(DefaultDictionary.getString("Cancel"));

	// The browse buttons and their action codes; Exit has none
	private JButton[] mbtnAction = {btnAdd, btnAddCopy, btnModify, btnRemove, btnSearch, btnPrint, btnExit};
	/**
	 * Same order as mbtnAction; the -1 of Exit never reaches startAction, because buttonPressed
	 * handles Exit first.
	 */
	private static final int[] ACTION_CODE = {1, 9, 2, 3, 4, 5, -1};

	private ControlButtonListener mlistener;
	/**
	 * 0 in browse; otherwise the code of the action being edited, which confirmAction runs when OK
	 * is pressed.
	 */
	private int miState = 0;
	// Process type and warning message by action code
	private int[] miProcessType = new int[10];
	/**
	 * Both arrays are indexed directly by action code, hence a length of 10 for add-copy's 9; the
	 * setters write only slots 1 to 5 and 9.
	 */
	private String[] mstrWarningMessage = new String[10];
	private boolean mbCountinuousAdding;
	private boolean mbCountinuousAddingCopy;

	public PanelControlButton() {
		ActionListener listener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				buttonPressed(e.getSource());
			}
		};
		for (int iIndex = 0; iIndex < mbtnAction.length; iIndex++) {
			add(mbtnAction[iIndex]);
			mbtnAction[iIndex].addActionListener(listener);
		}
		add(btnOK);
		btnOK.addActionListener(listener);
		add(btnCancel);
		btnCancel.addActionListener(listener);
		// Defaults: every action opens an edit state, except remove, which runs at once after a
		// yes/no question, and print, which runs at once without one.
		Arrays.fill(miProcessType, PROCESS_INDIRECT);
		miProcessType[3] = PROCESS_DIRECT_WITH_WARNING;
		miProcessType[5] = PROCESS_DIRECT;
		updateButtons();
	}

	public void init(ControlButtonListener listener) {
		mlistener = listener;
	}

	public boolean isInitialized() {
		return mlistener != null;
	}

	/**
	 * Shows the browse buttons without telling the listener.
	 */
	public void setNormalState() {
		miState = 0;
		updateButtons();
	}

	/**
	 * A disallowed button is also disabled, so doClick on it does nothing.
	 */
	private void setAllow(JButton btn, boolean bAllow) {
		btn.setEnabled(bAllow);
		updateButtons();
	}

	private void updateButtons() {
		// A browse button shows only in state 0 and while enabled; after setAllowAdd(false), Add
		// stays hidden even back in browse.
		for (int iIndex = 0; iIndex < mbtnAction.length; iIndex++)
			mbtnAction[iIndex].setVisible(miState == 0 && mbtnAction[iIndex].isEnabled());
		btnOK.setVisible(miState != 0);
		btnCancel.setVisible(miState != 0);
		revalidate();
		repaint();
	}

	private void buttonPressed(Object src) {
		if (src == btnExit) {
			Window w = SwingUtilities.getWindowAncestor(this);
			// Exit sends a closing event to the enclosing window instead of closing it, so the
			// window's own closing handling decides; with no window nothing happens.
			if (w != null)
				w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
		} else if (src == btnOK) {
			confirmAction();
		} else if (src == btnCancel) {
			// Cancel leaves the edit only when validateInput accepts code 7 for the current state.
			if (mlistener.validateInput(miState, 7))
				changeState(0);
		} else {
			for (int iIndex = 0; iIndex < mbtnAction.length; iIndex++)
				if (src == mbtnAction[iIndex])
					startAction(ACTION_CODE[iIndex]);
		}
	}

	private void startAction(int iCode) {
		if (!mlistener.validateInput(miState, iCode))
			return;
		int iType = miProcessType[iCode];
		if (iType == PROCESS_DIRECT_WITH_WARNING || iType == PROCESS_INDIRECT_WITH_WARNING) {
			String strMessage = mstrWarningMessage[iCode];
			// With no message set, remove asks with the ConfirmRemove text and every other action
			// with ConfirmAction; answering No drops the action.
			if (strMessage == null)
				strMessage = DefaultDictionary.getString(iCode == 3 ? "ConfirmRemove" : "ConfirmAction");
			if (!confirm(strMessage))
				return;
		}
		// With the defaults, Add (code 1, indirect) calls changeState(1), so OK and Cancel appear
		// and the listener gets onChangeAction(0, 1). Remove (code 3, direct with warning) asks
		// first, then calls the listener's remove while the state stays 0.
		if (iType == PROCESS_INDIRECT || iType == PROCESS_INDIRECT_WITH_WARNING)
			changeState(iCode);
		else
			runAction(iCode);
	}

	/**
	 * OK: runs the action of the edit state. A failed action keeps the state so the input can be
	 * corrected; continuous adding enters the add state again so the fields start afresh.
	 */
	private void confirmAction() {
		int iCode = miState;
		if (!mlistener.validateInput(iCode, 6) || !runAction(iCode))
			return;
		// Here the state stays 1 or 9, and the listener gets equal old and new codes, such as
		// onChangeAction(1, 1), while OK and Cancel remain shown.
		if ((iCode == 1 && mbCountinuousAdding) || (iCode == 9 && mbCountinuousAddingCopy))
			mlistener.onChangeAction(iCode, iCode);
		else
			changeState(0);
	}

	private boolean runAction(int iCode) {
		switch (iCode) {
		case 1:
		case 9:
			return mlistener.add();
		case 2:
			return mlistener.modify();
		case 3:
			return mlistener.remove();
		case 4:
			return mlistener.search();
		default:
			return mlistener.print();
		}
	}

	private void changeState(int iNewState) {
		int iOldState = miState;
		miState = iNewState;
		// The buttons switch before the listener is told, so the listener already sees the new
		// state's buttons.
		updateButtons();
		mlistener.onChangeAction(iOldState, iNewState);
	}

	private boolean confirm(String strMessage) {
		return JOptionPane.showConfirmDialog(this, strMessage, Global.APP_NAME, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
	}

	/**
	 * Whether the window may close: always in browse state; while editing, only when the user
	 * agrees to drop the edit, which is then cancelled.
	 */
	public boolean exit() {
		if (miState == 0)
			return true;
		if (!confirm(DefaultDictionary.getString("ConfirmExitEdit")))
			return false;
		// Leaving goes through changeState, so the listener still hears onChangeAction(state, 0),
		// but without the validateInput check that Cancel makes.
		changeState(0);
		return true;
	}

	public void setAllowAdd(boolean bAllow) {
		setAllow(btnAdd, bAllow);
	}

	public void setAllowAddCopy(boolean bAllow) {
		setAllow(btnAddCopy, bAllow);
	}

	public void setAllowModify(boolean bAllow) {
		setAllow(btnModify, bAllow);
	}

	public void setAllowRemove(boolean bAllow) {
		setAllow(btnRemove, bAllow);
	}

	public void setAllowSearch(boolean bAllow) {
		setAllow(btnSearch, bAllow);
	}

	public void setAllowPrint(boolean bAllow) {
		setAllow(btnPrint, bAllow);
	}

	public void setAllowExit(boolean bAllow) {
		setAllow(btnExit, bAllow);
	}

	/**
	 * startAction reads the type on each press, so a change applies to the next press of that
	 * button.
	 */
	public void setAddProcessType(int iType) {
		miProcessType[1] = iType;
	}

	public void setAddCopyProcessType(int iType) {
		miProcessType[9] = iType;
	}

	public void setModifyProcessType(int iType) {
		miProcessType[2] = iType;
	}

	public void setRemoveProcessType(int iType) {
		miProcessType[3] = iType;
	}

	public void setSearchProcessType(int iType) {
		miProcessType[4] = iType;
	}

	public void setPrintProcessType(int iType) {
		miProcessType[5] = iType;
	}

	/**
	 * A null message falls back to the default confirmation.
	 */
	public void setAddWarningMessage(String strMessage) {
		mstrWarningMessage[1] = strMessage;
	}

	public void setAddCopyWarningMessage(String strMessage) {
		mstrWarningMessage[9] = strMessage;
	}

	public void setModifyWarningMessage(String strMessage) {
		mstrWarningMessage[2] = strMessage;
	}

	public void setRemoveWarningMessage(String strMessage) {
		mstrWarningMessage[3] = strMessage;
	}

	public void setSearchWarningMessage(String strMessage) {
		mstrWarningMessage[4] = strMessage;
	}

	public void setPrintWarningMessage(String strMessage) {
		mstrWarningMessage[5] = strMessage;
	}

	/**
	 * Only when set does a confirmed add stay in the add state for another entry instead of
	 * returning to browse.
	 */
	public void setCountinuousAdding(boolean bFlag) {
		mbCountinuousAdding = bFlag;
	}

	public void setCountinuousAddingCopy(boolean bFlag) {
		mbCountinuousAddingCopy = bFlag;
	}
}
