/*
 * Runs a configurable list-and-detail window: a table of rows, detail fields that mirror the
 * selected row, and a button panel whose action codes are passed to validateInput and
 * onChangeAction. jbInit must run before anything else, because it builds the form and resolves
 * the table, button panel and detail container by name. add, modify, remove and search each build
 * a Packet from the detail fields and send it to the service named by the Bean config key with an
 * operation name. They then update the table through overridable prepare and updateUIAfter hooks.
 * Combos listed under Logic.MandatoryCombo have their blank-valued rows stripped or a row inserted
 * at index 0, depending on the action.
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

public abstract class AbstractSimpleListForm extends JXFrame implements
		ControlButtonListener {
	/**
	 * Row list resolved from the "ItemList" control in jbInit; it stays null until then.
	 */
	protected VectorTable tblItemList;

	protected PanelControlButton pnlButton;

	protected Container pnlDetail;

	/**
	 * The order matters: the controls must be resolved before onChangeAction(0, 0), and that call
	 * must come before the listeners are attached.
	 */
	public void jbInit() throws Exception {
		buildForm();
		tblItemList = (VectorTable) getFormData().getControl("ItemList");
		pnlButton = (PanelControlButton) getFormData().getLayout(
				"ControlButton");
		pnlDetail = getFormData().getLayout("Detail");

		pnlButton.setNormalState();

		// Puts the window into action 0: the table is enabled and focused, the fields are disabled
		// and the mandatory combos are reset.
		onChangeAction(0, 0);

		tblItemList.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {
				// A double-click acts as the modify button, but only while the table is enabled;
				// every other handled action disables it.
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
						if (e.getValueIsAdjusting())
							return; // only process for the last event

						try {
							fillDetailValue();
						} catch (Exception ex) {
							LogUtil.log.error("Error", ex);
							MessageBox.showMessageDialog(
									AbstractSimpleListForm.this, ex,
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

	/**
	 * The detail fields follow the selected row; with no selection they are cleared instead of
	 * keeping stale values.
	 */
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
	 * Only two transitions are checked: leaving 0 for 9, 2 or 3 needs a selected row, and leaving
	 * 1, 9 or 2 for 6 defers to helper.validateInput(). Every other pair passes.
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
	 * Exceptions are shown in a dialog, not rethrown, so a failed switch leaves the controls
	 * partly updated. Actions other than 0, 1, 9, 2 and 4 do nothing here.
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

				// Disabling the table stops the user from changing the selection, and so the
				// detail fields, while they are being edited.
				tblItemList.setEnabled(false);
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
	 * Hook for subclasses; the default ignores both packets and appends every detail field value
	 * to the row vector in form order.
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

	/**
	 * The new row is appended and selected, and the selection listener then reloads the detail
	 * fields from it.
	 */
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
			// If Logic.Insert.RetrieveField is configured, the response values are copied into the
			// fields before the row is built, so the new table row carries them.
			Packet response = getTransmitter().sendRequest(
					getConfig().getStringIgnoreCase("Bean"),
					"insert", request);

			// Update Field List
			DictionaryNode nd = getConfig().getChildIgnoreCase(
					"Logic.Insert.RetrieveField");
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

	/**
	 * Only changed field values are sent, plus the Logic.KeyField fields, which are always added
	 * so the row can be identified even when they are unchanged.
	 */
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
		// Writes the new values into the same Vector object the table holds, so no row is
		// replaced. The event only tells the table to repaint that row, and it is skipped when the
		// row is not in the filtered data.
		fillRowData(vtSelected, request, response);

		int iSelected = tblItemList.getFilteredData().indexOf(vtSelected);
		if (iSelected >= 0)
			((VectorModel) tblItemList.getModel()).fireTableRowsUpdated(
					iSelected, iSelected);
	}

	public boolean modify() {
		try {
			// With no selection it returns false without a dialog.
			int iSelected = tblItemList.getSelectedRow();
			if (iSelected < 0)
				return false;

			// The row reference is taken before the request, because updateUIAfterModify rewrites
			// that same object.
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

	/**
	 * A delete sends only the Logic.KeyField values.
	 */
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
		tblItemList.deleteRow(vtSelected);
	}

	public boolean remove() {
		try {
			// The row vectors are collected before any deletion, because each deletion shifts the
			// row indices.
			Vector vtSelectedData = tblItemList.getRowData(tblItemList
					.getSelectedRows());
			int iSelected = tblItemList.getSelectedRow();

			for (int iSelectedIndex = 0; iSelectedIndex < vtSelectedData.size(); iSelectedIndex++) {
				Vector vtSelected = (Vector) vtSelectedData
						.elementAt(iSelectedIndex);

				// The request is built from the detail fields, so they get this row's keys first. A
				// failure part-way leaves the earlier rows deleted.
				getFormData().loadFieldValue(vtSelected);
				Packet request = prepareRemoveRequest();
				Packet response = getTransmitter().sendRequest(
						getConfig().getStringIgnoreCase("Bean"),
						"delete", request);

				updateUIAfterRemove(request, response, vtSelected);
			}
			// Reselects the old index, clamped to the last row. Example: with 5 rows and row 4
			// selected, deleting it leaves 4 rows; 4 >= 4, so row 3 is selected. With nothing
			// selected the loop does nothing and true is still returned.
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

	/**
	 * The current detail field values become the query criteria; after jbInit with no selection
	 * the fields have just been cleared.
	 */
	public Packet prepareSearchRequest() throws Exception {
		Packet request = TransportFactory.createPacket();
		getFormData().storeFieldValue(request.getData());
		return request;
	}

	public void updateUIAfterSearch(Packet request, Packet response)
			throws Exception {
		Vector vtResult = (Vector) response.getReturn();

		int iSelected = tblItemList.getSelectedRow();
		tblItemList.setData(vtResult);
		if (tblItemList.getRowCount() > 0) {
			// The old index is kept if it still fits. Example: row 5 was selected and 3 rows come
			// back, so row 0 is selected.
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
	 * The window closes only when the button panel's exit() returns true.
	 */
	@Override
	public void onClosing() {
		if (pnlButton.exit())
			exit();
	}

	/**
	 * For each child node, sets the field named by node.mstrName to the response value keyed by
	 * the node's value; a missing key sets null.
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
	 * Throws if a listed name is not a JXCombo. In jbInit this exception escapes, while
	 * onChangeAction catches it and shows a dialog.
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

	/**
	 * Run before addNullValue, so each pass starts from a list with no blank-valued rows rather
	 * than adding another one.
	 */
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

			clearBlankItem(((JXCombo) cmp).getPopupTable());
		}
	}

	/**
	 * The index is decremented after a deletion so the row that shifts into the slot is also
	 * checked. Example: values "", "", "A" lead to row 0 being deleted twice, after which "A"
	 * remains.
	 */
	public static void clearBlankItem(VectorTable tbl) {
		int iValueIndex = tbl.getValueIndex();
		for (int iIndex = 0; iIndex < tbl.getRowCount(); iIndex++) {
			if (tbl.getRow(iIndex).elementAt(iValueIndex).equals(""))
				tbl.deleteRow(iIndex--);
		}
	}
}
