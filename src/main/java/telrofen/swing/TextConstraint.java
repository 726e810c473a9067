package telrofen.swing;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.JTextComponent;

/**
 * The constraints of JXText, JXTextArea and JXSelectableText: a document filter that corrects the
 * case, applies the mask and the character ranges and keeps to the maximum length on every edit
 * (typing, pasting and setText alike), plus the Up/Down history of entered values.
 */
class TextConstraint extends DocumentFilter implements ContraintableTextComponent
{
	// Mask letters; any other mask character is a literal.
	private static final String MASK_LETTERS = "#ULA?*";

	private JTextComponent mtxt;
	private int miMaxLength = 0;
	private String mstrMask = "";
	private String mstrFilter = "";
	private String mstrAllowance = "";
	// Ranges as pairs of characters: lower bound at 2 * index, upper bound at 2 * index + 1.
	private StringBuffer msbFilterRange = new StringBuffer();
	private StringBuffer msbAllowanceRange = new StringBuffer();
	private int miAutoCorrectMode = 0;
	private boolean mbHistory = false;
	private Vector mvtHistory = new Vector();
	/**
	 * Index of the entry shown by Up/Down; it equals the size after each entry, so the first Up
	 * shows the newest.
	 */
	private int miHistory = 0;

	TextConstraint(JTextComponent txt)
	{
		mtxt = txt;
		((AbstractDocument) txt.getDocument()).setDocumentFilter(this);
		// An entered value is the text when Enter is pressed or the focus is lost.
		txt.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e)
			{
				// With history off, Up and Down keep their usual behaviour.
				if (!mbHistory)
					return;
				if (e.getKeyCode() == KeyEvent.VK_ENTER)
					addHistory();
				else if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN)
				{
					int iHistory = miHistory + (e.getKeyCode() == KeyEvent.VK_UP ? -1 : 1);
					if (iHistory >= 0 && iHistory < mvtHistory.size())
					{
						miHistory = iHistory;
						mtxt.setText((String) mvtHistory.elementAt(iHistory));
					}
					// Consumed even at either end, so Up and Down never move the caret while
					// history is on.
					e.consume();
				}
			}
		});
		txt.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e)
			{
				if (mbHistory)
					addHistory();
			}
		});
	}

	private void addHistory()
	{
		String strText = mtxt.getText();
		// Empty text and a repeat of the newest entry are not stored: entering a, a, b, a keeps a,
		// b, a.
		if (!strText.equals("") && (mvtHistory.isEmpty() || !mvtHistory.lastElement().equals(strText)))
			mvtHistory.addElement(strText);
		miHistory = mvtHistory.size();
	}

	public void insertString(FilterBypass fb, int iOffset, String strText, AttributeSet attr) throws BadLocationException
	{
		// Insertions and removals both go through replace, so one path applies every rule.
		replace(fb, iOffset, 0, strText, attr);
	}

	public void remove(FilterBypass fb, int iOffset, int iLength) throws BadLocationException
	{
		replace(fb, iOffset, iLength, "", null);
	}

	/**
	 * The inserted text is checked after the text before it; the text after it is checked again
	 * from its new position, so a mask shifts it and capitalised words follow the new word breaks.
	 */
	public void replace(FilterBypass fb, int iOffset, int iLength, String strText, AttributeSet attr) throws BadLocationException
	{
		String strHead = fb.getDocument().getText(0, iOffset);
		String strTail = fb.getDocument().getText(iOffset + iLength, fb.getDocument().getLength() - iOffset - iLength);
		int iLimit = miMaxLength > 0 ? miMaxLength : Integer.MAX_VALUE;
		// The insertion may use only the room the tail leaves: with maximum 5, typing xyz between
		// ab and cd inserts only x.
		String strInsert = check(strHead, strText == null ? "" : strText, iLimit - strTail.length());
		// The tail is checked again after the insertion; characters that no longer fit the mask or
		// the limit are dropped.
		String strNewTail = check(strHead + strInsert, strTail, iLimit);
		if (strNewTail.equals(strTail))
			fb.replace(iOffset, iLength, strInsert, attr);
		else
		{
			fb.replace(iOffset, iLength + strTail.length(), strInsert + strNewTail, attr);
			// The whole tail was rewritten, so the caret is put back right after the inserted
			// text.
			mtxt.setCaretPosition(iOffset + strInsert.length());
		}
	}

	/**
	 * Returns the characters of strText that may follow strHead, corrected, with the mask's
	 * literals put in, while the whole text stays within iLimit characters.
	 */
	private String check(String strHead, String strText, int iLimit)
	{
		StringBuffer sb = new StringBuffer(strHead);
		for (int iIndex = 0; iIndex < strText.length(); iIndex++)
		{
			// At the start the previous character counts as a space, so mode 3 capitalises the
			// first letter.
			char c = correct(strText.charAt(iIndex), sb.length() == 0 ? ' ' : sb.charAt(sb.length() - 1));
			String strLiteral = "";
			boolean bLiteral = false;
			if (!mstrMask.equals(""))
			{
				// With mask ##-##, typing 1234 gives 12-34, and typing the dash yourself gives the
				// same.
				int iPos = sb.length();
				// Literals the character does not match are put in before it.
				while (iPos < mstrMask.length() && MASK_LETTERS.indexOf(mstrMask.charAt(iPos)) < 0 && mstrMask.charAt(iPos) != c)
					strLiteral += mstrMask.charAt(iPos++);
				// A character past the end of the mask ends the whole check, so the rest of the
				// text is dropped.
				if (iPos >= mstrMask.length())
					break;
				bLiteral = MASK_LETTERS.indexOf(mstrMask.charAt(iPos)) < 0;
				if (!bLiteral)
					c = fitMask(mstrMask.charAt(iPos), c);
			}
			// 0 means the mask letter refused it; a matched literal skips filter and allowance. A
			// refused character leaves its pending literals out too.
			if (c == 0 || (!bLiteral && !isAllowed(c)))
				continue;
			// The limit counts pending literals; the first character that overflows ends the
			// check.
			if (sb.length() + strLiteral.length() + 1 > iLimit)
				break;
			sb.append(strLiteral).append(c);
		}
		return sb.substring(strHead.length());
	}

	private char correct(char c, char cPrevious)
	{
		// Mode 1 is upper case, 2 lower case, 3 a capital after any non-letter-or-digit and lower
		// case elsewhere; any other mode leaves the character.
		if (miAutoCorrectMode == 1 || (miAutoCorrectMode == 3 && !Character.isLetterOrDigit(cPrevious)))
			return Character.toUpperCase(c);
		if (miAutoCorrectMode == 2 || miAutoCorrectMode == 3)
			return Character.toLowerCase(c);
		return c;
	}

	/**
	 * The character as the mask letter takes it, or 0 when it does not fit.
	 */
	private static char fitMask(char cMask, char c)
	{
		switch (cMask)
		{
		case '#':
			return Character.isDigit(c) ? c : 0;
		case 'U':
			return Character.isLetter(c) ? Character.toUpperCase(c) : 0;
		case 'L':
			return Character.isLetter(c) ? Character.toLowerCase(c) : 0;
		case 'A':
			return Character.isLetterOrDigit(c) ? c : 0;
		case '?':
			return Character.isLetter(c) ? c : 0;
		// Only '*' reaches here: it takes any character, still subject to the filter and the
		// allowance.
		default:
			return c;
		}
	}

	/**
	 * Filtered characters are refused; when any allowance is set, only allowed characters pass.
	 */
	private boolean isAllowed(char c)
	{
		// The filter wins over the allowance when both cover a character.
		if (mstrFilter.indexOf(c) >= 0 || isInRange(msbFilterRange, c))
			return false;
		if (mstrAllowance.equals("") && msbAllowanceRange.length() == 0)
			return true;
		return mstrAllowance.indexOf(c) >= 0 || isInRange(msbAllowanceRange, c);
	}

	private static boolean isInRange(StringBuffer sbRange, char c)
	{
		for (int iIndex = 0; iIndex < sbRange.length(); iIndex += 2)
		{
			// Bounds are inclusive; a pair whose lower bound exceeds its upper matches nothing.
			if (c >= sbRange.charAt(iIndex) && c <= sbRange.charAt(iIndex + 1))
				return true;
		}
		return false;
	}

	public void setEditable(boolean b)
	{
		mtxt.setEditable(b);
	}

	public void setMaxLength(int iMaxLength)
	{
		miMaxLength = iMaxLength;
	}

	public int getMaxLength()
	{
		return miMaxLength;
	}

	public void setMask(String strMask)
	{
		mstrMask = strMask;
	}

	public String getMask()
	{
		return mstrMask;
	}

	public void setFilter(String strFilter)
	{
		mstrFilter = strFilter;
	}

	public void addFilterBoundary(char cFrom, char cTo)
	{
		msbFilterRange.append(cFrom).append(cTo);
	}

	public void removeFilterBoundary(int iIndex)
	{
		// Later pairs move down one index.
		msbFilterRange.delete(2 * iIndex, 2 * iIndex + 2);
	}

	public int getFilterBoundaryCount()
	{
		return msbFilterRange.length() / 2;
	}

	public char getLowerFilterBoundary(int iIndex)
	{
		return msbFilterRange.charAt(2 * iIndex);
	}

	public char getUpperFilterBoundary(int iIndex)
	{
		return msbFilterRange.charAt(2 * iIndex + 1);
	}

	public String getFilter()
	{
		return mstrFilter;
	}

	public void setAllowance(String strAllowance)
	{
		mstrAllowance = strAllowance;
	}

	public void addAllowanceBoundary(char cFrom, char cTo)
	{
		msbAllowanceRange.append(cFrom).append(cTo);
	}

	public void removeAllowanceBoundary(int iIndex)
	{
		msbAllowanceRange.delete(2 * iIndex, 2 * iIndex + 2);
	}

	public int getAllowanceBoundaryCount()
	{
		return msbAllowanceRange.length() / 2;
	}

	public char getLowerAllowanceBoundary(int iIndex)
	{
		return msbAllowanceRange.charAt(2 * iIndex);
	}

	public char getUpperAllowanceBoundary(int iIndex)
	{
		return msbAllowanceRange.charAt(2 * iIndex + 1);
	}

	public String getAllowance()
	{
		return mstrAllowance;
	}

	public int getAutoCorrectMode()
	{
		return miAutoCorrectMode;
	}

	public void setAutoCorrectMode(int iMode)
	{
		miAutoCorrectMode = iMode;
	}

	public boolean isHistoryEnabled()
	{
		return mbHistory;
	}

	public void setHistoryEnabled(boolean bEnabled)
	{
		mbHistory = bEnabled;
	}
}
