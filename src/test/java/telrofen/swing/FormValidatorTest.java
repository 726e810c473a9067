/*
 * Tests the validation rules configured for the FormValidate frame. They cover required fields,
 * patterns, date and number parsing, and comparisons with values, other fields and the current
 * date. Custom scripts, table rows and cells, and validating only named fields or all but the
 * named ones are covered too. The constructor builds the form and fills each field with a passing
 * value, so each test breaks one field at a time. It reads the refusal message from the answered
 * dialog. A refused table cell is left in editing, which the test cancels before the next check.
 */
package telrofen.swing;

import static org.junit.Assert.*;

import java.awt.Robot;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import telrofen.dictionary.Dictionary;
import telrofen.dictionary.ErrorDictionary;

/** Its config and texts are resource/telrofen/swing/FormValidate.properties and _en.txt. */
class FormValidate extends JXFrame
{
}

public class FormValidatorTest
{
	/**
	 * JUnit creates a new instance for each test method, so each test gets its own frame, disposed
	 * in dispose.
	 */
	private FormValidate frm = new FormValidate();

	public FormValidatorTest() throws Exception
	{
		// The form has to be built before any field value can be set.
		frm.buildForm();
		set("Code", "AB");
		set("Born", "2000-01-31");
		set("Qty", "3");
		set("Start", "01/01/2024");
		set("End", "02/01/2024");
		set("Price", "100");
		set("Limit", "900");
		set("Note", "1");
		set("Lines", rows("a,1,2"));
	}

	@After
	public void dispose()
	{
		frm.dispose();
	}

	private void set(String strField, Object objValue)
	{
		frm.getFormData().setFieldValue(strField, objValue);
	}

	/**
	 * Splits each string at commas and keeps empty cells, so "a,1," gives ["a", "1", ""].
	 */
	private static Vector rows(String... strRows)
	{
		Vector vtRows = new Vector();
		for (String strRow : strRows)
			vtRows.add(new Vector(Arrays.asList(strRow.split(",", -1))));
		return vtRows;
	}

	/** Validates all fields (or those named), expects a refusal and returns its message. */
	private String refuse(String... strFields) throws Exception
	{
		return OptionPaneAnswer.answer(JOptionPane.OK_OPTION,
				() -> assertFalse(strFields.length == 0 ? frm.helper.validateInput() : frm.helper.validateInput(strFields))).mstrMessage;
	}

	@Test
	public void fieldRulesFailInConfigOrder() throws Exception
	{
		set("Code", "");
		// Each message comes from the first rule that fails. 2000-02-30 is not a real date, while
		// "1,234" passes as a number written with a grouping separator.
		assertEquals("Code is required.", refuse());
		set("Code", "ab");
		assertEquals("Code takes capital letters only.", refuse());
		set("Code", "AB");
		set("Born", "2000-02-30");
		assertEquals("Born has an invalid value.", refuse());
		set("Born", "2000-01-31");
		set("Qty", "x3");
		assertEquals("Quantity has an invalid value.", refuse());
		set("Qty", "1,234");
		assertTrue(frm.helper.validateInput());
	}

	@Test
	public void compareWithValueFieldAndSysdateByType() throws Exception
	{
		set("Born", "2999-01-01");
		// Born is compared with the current date.
		assertEquals("Born must be less than the current date.", refuse());
		set("Born", "2000-01-31");
		set("Qty", "0");
		assertEquals("Quantity must be greater than 0.", refuse());
		set("Qty", "3");
		// As text these would pass: dates and numbers compare by value.
		set("Start", "05/02/2024");
		set("End", "10/01/2024");
		// This fails, so the dates are read day first: 5 February comes after 10 January.
		assertEquals("Start must be less than or equal to End.", refuse());
		// an empty other field is not compared
		set("End", "");
		set("Price", "1,200");
		// Compared as numbers, 1200 is not less than 900. As text, "1,200" would sort before
		// "900".
		assertEquals("Price must be less than Limit.", refuse());
		set("Price", "899");
		assertTrue(frm.helper.validateInput());
	}

	@Test
	public void customScriptResults() throws Exception
	{
		set("Note", "7");
		// When the script result is refused it gives the generic invalid-value message. When the
		// check fails, the message quotes the script, and for "y" the parse error's text follows
		// after a comma.
		assertEquals("Note has an invalid value.", refuse());
		set("Note", "x");
		String strMessage = refuse();
		assertTrue(strMessage, strMessage.startsWith("SME-10017: Custom check failed: return strValue") && strMessage.endsWith("< 5);"));
		set("Note", "y");
		assertTrue(refuse().endsWith("< 5);,For input string: \"y\""));
	}

	@Test
	public void tableRowsAndCells() throws Exception
	{
		// Each refused cell is put into editing. The edit is cancelled so the table leaves editing
		// before the next data is set.
		VectorTable tbl = (VectorTable) frm.getFormData().getControl("Lines");
		set("Lines", new Vector());
		assertEquals("Lines is required.", refuse());
		set("Lines", rows("a,1,2", ",1,2"));
		// The empty Item in the second row is refused and puts row 1, column 0 into editing.
		assertEquals("Item is required.", refuse());
		assertEquals(1, tbl.getEditingRow());
		assertEquals(0, tbl.getEditingColumn());
		tbl.getCellEditor().cancelCellEditing();
		// Column.Max is the same row's cell; NumberFormat makes it a number compare.
		set("Lines", rows("a,9,10", "b,10,9"));
		// Row b has Amount 10 and Max 9, and 10 <= 9 fails, so the editor opens at row 1, column
		// 1.
		assertEquals("Amount must be less than or equal to Max.", refuse());
		assertEquals(1, tbl.getEditingRow());
		assertEquals(1, tbl.getEditingColumn());
		tbl.getCellEditor().cancelCellEditing();
		// Max's Custom script gets {row, model column}; false fails the cell with no message.
		set("Lines", rows("a,-1,0", "b,-1,0"));
		// No message is shown here, so validateInput is called directly, without an answered
		// dialog.
		assertFalse(frm.helper.validateInput());
		assertEquals(1, tbl.getEditingRow());
		assertEquals(2, tbl.getEditingColumn());
		tbl.getCellEditor().cancelCellEditing();
		// The table's own Custom rule allows at most two rows.
		set("Lines", rows("a,9,10", "b,9,10", "c,9,10"));
		// Three rows break the table-level rule, while a single row passes.
		assertEquals("Lines has an invalid value.", refuse());
		set("Lines", rows("a,9,10"));
		assertTrue(frm.helper.validateInput());
	}

	@Test
	public void selectedAndExcludedFields() throws Exception
	{
		set("Code", "");
		set("Qty", "0");
		// Only Born is checked, so the emptied Code and the zero Qty are not reported.
		assertTrue(frm.helper.validateInput(new String[] {"Born"}));
		// in the order given, names matched ignoring case
		assertEquals("Quantity must be greater than 0.", refuse("QTY", "code"));
		// A name that matches no field is refused with its own message.
		assertTrue(refuse("Nope").startsWith("Field 'Nope' not found in field list"));

		FormAssistant fa = frm.getFormAssistant();
		Dictionary dicError = ErrorDictionary.getDictionary(ErrorDictionary.getCurrentLanguage());
		// validateExclude checks every field except those named. Excluding Code and Qty passes;
		// excluding only Code leaves Qty to fail.
		assertTrue(fa.validateExclude(frm, frm.getFormData(), frm.getConfig(), frm.getDictionary(), dicError, new String[] {"Code", "Qty"}));
		OptionPaneAnswer ans = OptionPaneAnswer.answer(JOptionPane.OK_OPTION, () -> {
			try
			{
				assertFalse(fa.validateExclude(frm, frm.getFormData(), frm.getConfig(), frm.getDictionary(), dicError, new String[] {"Code"}));
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
		});
		assertEquals("Quantity must be greater than 0.", ans.mstrMessage);
	}

	@Test
	public void ruleOnFieldWithoutControl() throws Exception
	{
		// Tag is neither a field nor a text of this form, so its value and label are empty.
		Dictionary config = Dictionary.getCachedDictionary("resource/telrofen/swing/FormValidateTag.properties", new LinkedHashMap());
		Dictionary dicError = ErrorDictionary.getDictionary(ErrorDictionary.getCurrentLanguage());
		OptionPaneAnswer ans = OptionPaneAnswer.answer(JOptionPane.OK_OPTION, () -> {
			try
			{
				assertFalse(FormValidator.validate(frm, frm.getFormData(), config, frm.getDictionary(), dicError));
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
		});
		// The label of Tag is empty, so the message begins with the space before "must".
		assertEquals(" must be equal to T.", ans.mstrMessage);
	}

	@Test
	public void immediatelyChecksOnFocusLoss() throws Exception
	{
		JXText txtCode = (JXText) frm.getFormData().getControl("Code");
		JXText txtQty = (JXText) frm.getFormData().getControl("Qty");
		SwingUtilities.invokeAndWait(() -> {
			frm.pack();
			frm.setVisible(true);
			txtCode.requestFocusInWindow();
		});
		// Waits until the window is shown and focus has settled before checking who owns focus.
		new Robot().waitForIdle();
		assertTrue(txtCode.isFocusOwner());
		set("Code", "");
		// Set up before focus moves, because the check caused by the focus loss shows its dialog
		// later on the event thread.
		OptionPaneAnswer ans = OptionPaneAnswer.answer(JOptionPane.OK_OPTION);
		SwingUtilities.invokeAndWait(() -> txtQty.requestFocusInWindow());
		// Polls up to 100 times at 50 ms intervals, about five seconds, for the dialog's message.
		for (int i = 0; i < 100 && ans.mstrMessage == null; i++)
			Thread.sleep(50);
		assertEquals("Code is required.", ans.mstrMessage);
	}
}
