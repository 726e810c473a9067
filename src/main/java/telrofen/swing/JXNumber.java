package telrofen.swing;

import java.text.DecimalFormatSymbols;
import java.util.regex.Pattern;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

import telrofen.util.StringUtil;

/**
 * A number field: every edit must leave a number of at most length - scale integer digits and
 * scale decimals, negative only when allowed; the integer digits are grouped by thousands when the
 * separator is shown. The value is the text, which parses with getNumberFormat().
 */
public class JXNumber extends JTextField implements ControlableValue
{
	private boolean mbNegative = true;
	private boolean mbSeparator = true;
	// The defaults of the builder's DataLength node.
	private int miLength = 10;
	private int miScale = 0;

	public JXNumber()
	{
		((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter() {
			public void insertString(FilterBypass fb, int iOffset, String strText, AttributeSet attr) throws BadLocationException
			{
				// Inserts and removals both go through replace, so one check covers every edit.
				replace(fb, iOffset, 0, strText, attr);
			}

			public void remove(FilterBypass fb, int iOffset, int iLength) throws BadLocationException
			{
				replace(fb, iOffset, iLength, "", null);
			}

			public void replace(FilterBypass fb, int iOffset, int iLength, String strText, AttributeSet attr) throws BadLocationException
			{
				String strOld = fb.getDocument().getText(0, fb.getDocument().getLength());
				String strHead = strOld.substring(0, iOffset) + (strText == null ? "" : strText);
				// The whole resulting text is checked and regrouped, not just the piece typed.
				String strNew = group(strHead + strOld.substring(iOffset + iLength));
				// An edit that would not leave a number this field takes is refused.
				if (strNew == null)
					return;
				fb.replace(0, strOld.length(), strNew, attr);
				// The caret goes after as many characters, separators not counted, as it had before.
				char cGrouping = getSymbols().getGroupingSeparator();
				// Example: typing "5" after "1,2" in "1,234": the head "1,25" keeps 3 digits, the
				// new text is "12,534" and the caret lands after the "5", at 4.
				int iKeep = strHead.replace(String.valueOf(cGrouping), "").length();
				int iCaret = 0;
				for (; iKeep > 0; iCaret++)
				{
					if (strNew.charAt(iCaret) != cGrouping)
						iKeep--;
				}
				setCaretPosition(iCaret);
			}
		});
	}

	/**
	 * Read on each call, so a changed default locale applies from the next edit.
	 */
	private static DecimalFormatSymbols getSymbols()
	{
		return DecimalFormatSymbols.getInstance();
	}

	/**
	 * The text with its integer digits grouped anew (or without separators when they are not
	 * shown), or null when it is not a number this field takes.
	 */
	private String group(String strText)
	{
		String strGrouping = String.valueOf(getSymbols().getGroupingSeparator());
		String strDecimal = String.valueOf(getSymbols().getDecimalSeparator());
		String strRaw = strText.replace(strGrouping, "");
		// Example: length 10, scale 2 allow 8 integer and 2 decimal digits; the integer part may
		// be empty, so "", "-" and ".5" pass.
		String strPattern = (mbNegative ? "-?" : "") + "[0-9]{0," + (miLength - miScale) + "}";
		if (miScale > 0)
			strPattern += "(" + Pattern.quote(strDecimal) + "[0-9]{0," + miScale + "})?";
		if (!strRaw.matches(strPattern))
			return null;
		if (!mbSeparator)
			return strRaw;
		StringBuffer sb = new StringBuffer(strRaw);
		int iStart = strRaw.startsWith("-") ? 1 : 0;
		int iEnd = strRaw.indexOf(strDecimal) < 0 ? strRaw.length() : strRaw.indexOf(strDecimal);
		// From the right, so each insert leaves the indexes to its left valid: "-1234567.5"
		// becomes "-1,234,567.5"; none goes right after the sign.
		for (int iIndex = iEnd - 3; iIndex > iStart; iIndex -= 3)
			sb.insert(iIndex, strGrouping);
		return sb.toString();
	}

	public void setNegative(boolean bNegative)
	{
		mbNegative = bNegative;
	}

	public void show1000Separator(boolean bShow)
	{
		mbSeparator = bShow;
		// Groups the current text again.
		setText(getText());
	}

	public void setDataLength(int iLength, int iScale)
	{
		miLength = iLength;
		miScale = iScale;
	}

	/**
	 * The DecimalFormat pattern of the shown text.
	 */
	public String getNumberFormat()
	{
		// e.g. scale 2 with separators gives "#,##0.##".
		String strFormat = mbSeparator ? "#,##0" : "0";
		if (miScale > 0)
			strFormat += "." + "#".repeat(miScale);
		return strFormat;
	}

	/**
	 * A value the field cannot take leaves it empty.
	 */
	public void setValue(Object objValue)
	{
		// Without the clear, a refused value would leave the old text in place.
		setText("");
		setText(StringUtil.nvl(objValue, ""));
	}

	public Object getValue()
	{
		// The shown text, separators included, e.g. "1,234.5".
		return getText();
	}

	public Object getDisplayValue(Object objValue)
	{
		return objValue;
	}
}
