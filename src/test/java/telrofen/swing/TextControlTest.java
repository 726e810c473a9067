package telrofen.swing;

import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;

import javax.swing.SwingUtilities;

import org.junit.Test;

import telrofen.dictionary.Dictionary;
import telrofen.dictionary.DictionaryNode;

public class TextControlTest
{
	/**
	 * Tab depth gives the nesting. Each Text under Field becomes one control, in this order.
	 */
	private static final String DEFINITION = "Field\n"
		+ "\tText=ranges\n\t\tMaxLength=8\n\t\tAllow=_\n\t\t\t'a'-'z'\n\t\t\t57-48\n\t\tFilter=q\n\t\t\t'x'-'z'\n"
		+ "\tText=date\n\t\tMask=##/##/####\n"
		+ "\tText=letters\n\t\tMask=UL#-A?*\n"
		+ "\tText=upper\n\t\tAutoCorrectMode=UPPER\n"
		+ "\tText=lower\n\t\tAutoCorrectMode=LOWER\n"
		+ "\tText=capital\n\t\tAutoCorrectMode=CAPITAL\n"
		+ "\tText=history\n\t\tHistory=1\n";

	/**
	 * The text controls of DEFINITION, in order, set up by the builder.
	 */
	private static JXText[] createControls() throws Exception
	{
		// The builder reads definitions from a file, so the text is written to a fresh temp file.
		File file = File.createTempFile("controls", ".properties");
		file.deleteOnExit();
		Files.writeString(file.toPath(), DEFINITION);
		DictionaryNode ndField = Dictionary.getCachedDictionary(file.getPath(), new LinkedHashMap()).getChildIgnoreCase("Field");
		JXText[] txts = new JXText[ndField.getChildList().size()];
		for (int iIndex = 0; iIndex < txts.length; iIndex++)
		{
			txts[iIndex] = new JXText();
			// Applies each Text node's rules to its own control.
			FormAssistantUtil.applyTextControl(txts[iIndex], (DictionaryNode) ndField.getChildList().elementAt(iIndex));
		}
		return txts;
	}

	// Typing goes through replaceSelection, one character at a time, on the event thread, where
	// the caret follows the edits.
	private static void type(JXText txt, String strText) throws Exception
	{
		for (int iIndex = 0; iIndex < strText.length(); iIndex++)
		{
			String strChar = strText.substring(iIndex, iIndex + 1);
			SwingUtilities.invokeAndWait(() -> txt.replaceSelection(strChar));
		}
	}

	// A field that is not showing gets no key events from the focus manager, so its listeners
	// are called.
	private static void press(JXText txt, int iKey)
	{
		KeyEvent e = new KeyEvent(txt, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, iKey, KeyEvent.CHAR_UNDEFINED);
		for (KeyListener lsn : txt.getKeyListeners())
			lsn.keyPressed(e);
	}

	@Test
	public void typedAndPastedTextKeepsToTheDefinition() throws Exception
	{
		JXText[] txts = createControls();

		// allowed: a-z, '_' and the digits (reversed range); refused: 'q' and x-z; at most 8
		txts[0].replaceSelection("ab_Q1qxyz9-cd77");
		// Q is outside a-z and the dash matches no rule. That leaves "ab_19cd77", cut to 8
		// characters.
		assertEquals("ab_19cd7", txts[0].getText());

		// The x is refused and the slashes come from the mask. The digits past the mask's end are
		// dropped.
		type(txts[1], "01x012024123");
		assertEquals("01/01/2024", txts[1].getText());
		txts[1].setText("31/12/1999");
		assertEquals("31/12/1999", txts[1].getText());
		// deleting shifts the rest through the mask
		txts[1].select(0, 1);
		txts[1].replaceSelection("");
		// Removing the 3 of "31/12/1999" moves the digits left over the fixed slashes.
		assertEquals("11/21/999", txts[1].getText());
		txts[2].replaceSelection("ab1c2d%");
		// The 2 is refused at its position, and the dash is filled in by the mask.
		assertEquals("Ab1-cd%", txts[2].getText());

		txts[3].setText("hello wORLD");
		txts[4].setText("hello wORLD");
		txts[5].setText("hello wORLD");
		assertEquals("HELLO WORLD", txts[3].getText());
		assertEquals("hello world", txts[4].getText());
		assertEquals("Hello World", txts[5].getText());
		// a new word break capitalises the word after it
		txts[5].setText("helloworld");
		txts[5].setCaretPosition(5);
		type(txts[5], " ");
		assertEquals("Hello World", txts[5].getText());
		// The caret stays just after the typed space.
		assertEquals(6, txts[5].getCaretPosition());
	}

	@Test
	public void historyRecallsEnteredValues() throws Exception
	{
		JXText txt = createControls()[6];
		txt.setText("first");
		// Enter stores the current text in the history.
		press(txt, KeyEvent.VK_ENTER);
		txt.setText("second");
		press(txt, KeyEvent.VK_ENTER);
		txt.setText("");
		press(txt, KeyEvent.VK_UP);
		assertEquals("second", txt.getText());
		press(txt, KeyEvent.VK_UP);
		// Up at the oldest entry keeps it.
		press(txt, KeyEvent.VK_UP);
		assertEquals("first", txt.getText());
		press(txt, KeyEvent.VK_DOWN);
		assertEquals("second", txt.getText());
	}
}
