/*
 * Gives an embeddable panel the same list-and-detail behaviour as the window version: a row table,
 * detail fields bound to the selection, and a button panel driving action codes through
 * validateInput and onChangeAction. jbInit must be called first to build the layout and resolve
 * the "ItemList", "ControlButton" and "Detail" parts. Each data operation packs the detail fields
 * into a Packet, sends it as "insert", "update", "delete" or "query" to the service named by the
 * Bean key, and refreshes the table through overridable hooks. Instead of closing itself, the
 * panel reports through canExit whether the button panel allows leaving.
 */
package telrofen.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import telrofen.dictionary.DictionaryNode;
import telrofen.transport.Packet;
import telrofen.transport.TransportFactory;
import telrofen.util.Global;
import telrofen.util.LogUtil;
import telrofen.util.StringUtil;

public abstract class AbstractSimpleListPanel extends JXPanel implements
		ControlButtonListener {
	/**
	 * Set in jbInit; every other method relies on it being non-null.
	 */
	protected VectorTable tblItemList;

	protected PanelControlButton pnlButton;

	protected Container pnlDetail;

	public void jbInit() throws Exception {
		buildForm();
		tblItemList = (VectorTable) getFormData().getControl("ItemList");
		pnlButton = (PanelControlButton) getFormData().getLayout(
				"ControlButton");
		pnlDetail = getFormData().getLayout("Detail");

		// The button panel's state is set before the first onChangeAction(0, 0), which resets the
		// combos and disables the fields.
		pnlButton.setNormalState();

		onChangeAction(0, 0);

		tblItemList.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {
				// Only acts while the table is enabled, which onChangeAction allows only in action
				// 0.
				if (e.getClickCount() > 1) {
					if (tblItemList.isEnabled()) {
						pnlButton.btnModify.doClick();
					}
				}
			}
		});

		tblItemList.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						// Reacts only once the selection settles, so one detail reload happens per
						// change.
						if (e.getValueIsAdjusting())
							return; // only process for the last event

						try {
							fillDetailValue();
						} catch (Exception ex) {
							LogUtil.log.error("Error", ex);
							MessageBox.showMessageDialog(
									AbstractSimpleListPanel.this, ex,
									Global.APP_NAME, JOptionPane.ERROR_MESSAGE);

						}
					}
				});

		// List All Item
		if (getConfig().getChildIgnoreCase("Logic.ListAllItemAfterBuildForm") != null
				&& !getConfig().getStringIgnoreCase(
						"Logic.ListAllItemAfterBuildForm", "1").equals("0")) {
			// Remove Null Value
			removeNullValue();

			// Add Null Value
			addNullValue();

			// Retrieve Data
			search();
		}
	}

	protected void fillDetailValue() throws Exception {
		int iSelected = tblItemList.getSelectedRow();

		if (iSelected < 0) {
			clearDetailValue();
			return;
		}

		Vector vtRowData = tblItemList.getRow(iSelected);
		getFormData().loadFieldValue(vtRowData);
	}

	protected void clearDetailValue() throws Exception {
		getFormData().clearFieldValue();
	}

	protected void fillDefaultValue() throws Exception {
		getFormData().loadFieldDefaultValue();
	}

	/**
	 * Returns false only for 0 to 9, 2 or 3 with no selected row, or when the helper rejects a 1,
	 * 9 or 2 to 6 change.
	 */
	public boolean validateInput(int iOldAction, int iNewAction) {
		if (iOldAction == 0
				&& (iNewAction == 9
						|| iNewAction == 2 || iNewAction == 3)) {
			// Require item selected
			if (tblItemList.getSelectedRow() < 0)
				return false;
		} else if ((iOldAction == 1
				|| iOldAction == 9 || iOldAction == 2)
				&& iNewAction == 6) {
			// Should not exist invalid input

			return helper.validateInput();
		}

		// Default return true
		return true;
	}

	/**
	 * Action 4 enables all fields and action 2 excludes the Logic.Update.DisableField list.
	 * Actions 1 and 9 exclude the Logic.Insert.DisableField list.
	 */
	public void onChangeAction(int iOldAction, int iNewAction) {
		try {
			if (iNewAction == 0) {
				// Remove Null Value
				removeNullValue();

				// Add Null Value
				addNullValue();

				// Disable the control
				getFormData().setFieldEnabled(false);

				tblItemList.setEnabled(true);
				tblItemList.requestFocus();
				fillDetailValue();
			} else if (iNewAction == 1
					|| iNewAction == 9
					|| iNewAction == 2
					|| iNewAction == 4) {
				// Enable the control
				if (iNewAction == 4)
					getFormData().setFieldEnabled(true);
				else if (iNewAction == 2)
					getFormData().setFieldEnabledExclude(true,
							StringUtil.toStringArray(getConfig()
									.getStringIgnoreCase(
											"Logic.Update.DisableField")));
				else
					getFormData().setFieldEnabledExclude(true,
							StringUtil.toStringArray(getConfig()
									.getStringIgnoreCase(
											"Logic.Insert.DisableField")));

				tblItemList.setEnabled(false);
				// Focus leaves the detail container, while the table is disabled so the selection
				// cannot change during editing.
				pnlDetail.transferFocus();

				// Remove Null Value
				if (iNewAction != 4)
					removeNullValue();

				if (iNewAction == 1)
					fillDefaultValue();
				else if (iNewAction == 4)
					clearDetailValue();
			}
		} catch (Exception ex) {
			LogUtil.log.error("Error", ex);
			MessageBox.showMessageDialog(this, ex, Global.APP_NAME, JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Override to build table rows differently, for example from response data; the default copies
	 * the form fields.
	 */
	protected void fillRowData(Vector vtRowData, Packet request, Packet response)
			throws Exception {
		getFormData().storeFieldValue(vtRowData);
	}

	public Packet prepareAddRequest() throws Exception {
		Packet request = TransportFactory.createPacket();
		getFormData().storeFieldValue(request.getData());
		return request;
	}

	public void updateUIAfterAdd(Packet request, Packet response)
			throws Exception {
		Vector vtRowData = new Vector();
		fillRowData(vtRowData, request, response);
		tblItemList.addRow(vtRowData);
		tblItemList.changeSelectedRow(tblItemList.getRowCount() - 1);
	}

	public boolean add() {
		try {
			Packet request = prepareAddRequest();
			Packet response = getTransmitter().sendRequest(
					getConfig().getStringIgnoreCase("Bean"),
					"insert", request);

			// Update Field List
			DictionaryNode nd = getConfig().getChildIgnoreCase(
					"Logic.Insert.RetrieveField");
			// Copies server-returned values into the fields before updateUIAfterAdd builds the row
			// from them.
			if (nd != null)
				updateFieldList(nd, response.getData());

			updateUIAfterAdd(request, response);

			return true;
		} catch (Exception e) {
			LogUtil.log.error("Error", e);
			MessageBox.showMessageDialog(this, e, Global.APP_NAME, JOptionPane.ERROR_MESSAGE);
			pnlDetail.transferFocus();
		}

		return false;
	}

	public Packet prepareModifyRequest() throws Exception {
		Packet request = TransportFactory.createPacket();
		getFormData().storeChangedFieldValue(request.getData());
		getFormData()
				.storeFieldValue(
						request.getData(),
						StringUtil.toStringArray(getConfig()
								.getStringIgnoreCase("Logic.KeyField")));
		return request;
	}

	public void updateUIAfterModify(Packet request, Packet response,
			Vector vtSelected) throws Exception {
		// The row Vector is updated in place; the table only needs a row-updated event at its
		// filtered index.
		fillRowData(vtSelected, request, response);

		int iSelected = tblItemList.getFilteredData().indexOf(vtSelected);
		if (iSelected >= 0)
			((VectorModel) tblItemList.getModel()).fireTableRowsUpdated(
					iSelected, iSelected);
	}

	public boolean modify() {
		try {
			// Without a selected row nothing is sent and false is returned silently.
			int iSelected = tblItemList.getSelectedRow();
			if (iSelected < 0)
				return false;

			Vector vtSelected = tblItemList.getRow(iSelected);

			Packet request = prepareModifyRequest();
			Packet response = getTransmitter().sendRequest(
					getConfig().getStringIgnoreCase("Bean"),
					"update", request);

			// Update Field List
			DictionaryNode nd = getConfig().getChildIgnoreCase(
					"Logic.Update.RetrieveField");
			if (nd != null)
				updateFieldList(nd, response.getData());

			updateUIAfterModify(request, response, vtSelected);
			return true;
		} catch (Exception e) {
			LogUtil.log.error("Error", e);
			MessageBox.showMessageDialog(this, e, Global.APP_NAME, JOptionPane.ERROR_MESSAGE);
			pnlDetail.transferFocus();
		}

		return false;
	}

	public Packet prepareRemoveRequest() throws Exception {
		Packet request = TransportFactory.createPacket();
		getFormData().storeFieldValue(
				request.getData(),
				StringUtil.toStringArray(getConfig().getStringIgnoreCase(
						"Logic.KeyField")));
		return request;
	}

	public void updateUIAfterRemove(Packet request, Packet response,
			Vector vtSelected) throws Exception {
		// Deletes by row object, not index, so earlier deletions in the loop do not shift the
		// target.
		tblItemList.deleteRow(vtSelected);
	}

	public boolean remove() {
		try {
			Vector vtSelectedData = tblItemList.getRowData(tblItemList
					.getSelectedRows());
			int iSelected = tblItemList.getSelectedRow();

			for (int iSelectedIndex = 0; iSelectedIndex < vtSelectedData.size(); iSelectedIndex++) {
				Vector vtSelected = (Vector) vtSelectedData
						.elementAt(iSelectedIndex);

				// Keys come from the detail fields, so they get this row's values first. An
				// exception leaves the rows already deleted removed.
				getFormData().loadFieldValue(vtSelected);
				Packet request = prepareRemoveRequest();
				Packet response = getTransmitter().sendRequest(
						getConfig().getStringIgnoreCase("Bean"),
						"delete", request);

				updateUIAfterRemove(request, response, vtSelected);
			}
			// Keeps the old selected index if it is still valid, otherwise selects the last
			// remaining row.
			if (tblItemList.getRowCount() > 0) {
				if (iSelected < 0 || iSelected >= tblItemList.getRowCount())
					iSelected = tblItemList.getRowCount() - 1;

				tblItemList.changeSelectedRow(iSelected);
			}

			return true;
		} catch (Exception e) {
			LogUtil.log.error("Error", e);
			MessageBox.showMessageDialog(this, e, Global.APP_NAME, JOptionPane.ERROR_MESSAGE);
		}

		return false;
	}

	public Packet prepareSearchRequest() throws Exception {
		Packet request = TransportFactory.createPacket();
		getFormData().storeFieldValue(request.getData());
		return request;
	}

	public void updateUIAfterSearch(Packet request, Packet response)
			throws Exception {
		Vector vtResult = (Vector) response.getReturn();

		int iSelected = tblItemList.getSelectedRow();
		// The query result replaces every row. The old selection index is reused when it is below
		// the new row count, otherwise row 0 is selected.
		tblItemList.setData(vtResult);
		if (tblItemList.getRowCount() > 0) {
			if (iSelected < 0 || iSelected >= tblItemList.getRowCount())
				iSelected = 0;

			tblItemList.changeSelectedRow(iSelected);
		}
	}

	public boolean search() {
		try {
			Packet request = prepareSearchRequest();
			Packet response = getTransmitter().sendRequest(
					getConfig().getStringIgnoreCase("Bean"),
					"query", request);

			updateUIAfterSearch(request, response);
			return true;
		} catch (Exception e) {
			LogUtil.log.error("Error", e);
			MessageBox.showMessageDialog(this, e, Global.APP_NAME, JOptionPane.ERROR_MESSAGE);
		}

		return false;
	}

	/**
	 * Delegates the decision to the button panel's exit(); the caller decides whether to leave.
	 */
	public boolean canExit() {
		return pnlButton.exit();
	}

	/**
	 * Each child node maps a form field name (mstrName) to a response key (getValue()).
	 */
	private void updateFieldList(DictionaryNode nd, Map map) throws Exception {
		Vector vt = nd.getChildList();
		for (int iIndex = 0; iIndex < vt.size(); iIndex++) {
			DictionaryNode node = (DictionaryNode) vt.elementAt(iIndex);
			getFormData().setFieldValue(node.mstrName,
					map.get(node.getValue()));
		}
	}

	/**
	 * Inserts a row at index 0 of each listed combo's popup table and selects it; a name that is
	 * not a JXCombo raises an exception.
	 */
	private void addNullValue() throws Exception {
		String str = getConfig().getStringIgnoreCase("Logic.MandatoryCombo");
		if (str == null || str.equals(""))
			return;

		Vector vt = StringUtil.toStringVector(str);
		for (int iIndex = 0; iIndex < vt.size(); iIndex++) {
			String strName = (String) vt.elementAt(iIndex);

			Component cmp = getFormData().getControl(strName);
			if (!(cmp instanceof JXCombo))
				throw new Exception(
						"Control '"
								+ strName
								+ "' is not a combobox, can not be listed in MandatoryCombo list");

			((JXCombo) cmp).getPopupTable().insertRow(0);
			((JXCombo) cmp).setSelectedIndex(0);
		}
	}

	private void removeNullValue() throws Exception {
		String str = getConfig().getStringIgnoreCase("Logic.MandatoryCombo");
		if (str == null || str.equals(""))
			return;

		Vector vt = StringUtil.toStringVector(str);
		for (int iIndex = 0; iIndex < vt.size(); iIndex++) {
			String strName = (String) vt.elementAt(iIndex);

			Component cmp = getFormData().getControl(strName);
			if (!(cmp instanceof JXCombo))
				throw new Exception(
						"Control '"
								+ strName
								+ "' is not a combobox, can not be listed in MandatoryCombo list");

			// Only the popup rows whose value column equals "" are removed; other entries stay.
			clearBlankItem(((JXCombo) cmp).getPopupTable());
		}
	}

	/**
	 * Static so other code can strip blank-valued rows from any VectorTable, using its value
	 * column.
	 */
	public static void clearBlankItem(VectorTable tbl) {
		int iValueIndex = tbl.getValueIndex();
		for (int iIndex = 0; iIndex < tbl.getRowCount(); iIndex++) {
			if (tbl.getRow(iIndex).elementAt(iValueIndex).equals(""))
				tbl.deleteRow(iIndex--);
		}
	}
}
