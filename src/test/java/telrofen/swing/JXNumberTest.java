/*
 * Checks JXNumber's limits on sign, digit count and decimal places, its caret handling, and
 * toggling of the thousands separator. The default locale is pinned to US so ',' and '.' are the
 * separators, and it is restored in finally because number text depends on it.
 */
package telrofen.swing;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

import telrofen.util.NumberUtil;

public class JXNumberTest
{
	@Test
	public void keepsToSignLengthAndScale()
	{
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.US);
		try
		{
			JXNumber num = new JXNumber();
			num.setNegative(false);
			// Seven digits with scale 2 leaves five integer digits. Typing 1234567.5678 keeps
			// 12345 and .56, refusing the sixth and seventh integer digits and the third and
			// fourth decimals.
			num.setDataLength(7, 2);
			num.replaceSelection("-");
			assertEquals("", num.getText());
			for (char c : "1234567.5678".toCharArray())
				num.replaceSelection(String.valueOf(c));
			assertEquals("12,345.56", num.getText());
			assertEquals(12345.56, NumberUtil.toNumber(num.getText(), num.getNumberFormat()), 0);
			// the caret stays after the digit typed, wherever the separators move
			num.select(0, 2);
			// Replacing the selected "12" in 12,345.56 with 9 gives 9,345.56. The comma shifts,
			// yet the caret lands at 1.
			num.replaceSelection("9");
			assertEquals("9,345.56", num.getText());
			assertEquals(1, num.getCaretPosition());

			num.show1000Separator(false);
			assertEquals("9345.56", num.getText());
			num.setNegative(true);
			// Negatives are allowed again before a signed value is set.
			num.setValue("-1234");
			assertEquals(-1234, NumberUtil.toNumber(num.getText(), num.getNumberFormat()), 0);
			num.show1000Separator(true);
			assertEquals("-1,234", num.getText());
			// three decimals do not fit, so the value leaves the field empty
			num.setValue("1.234");
			assertEquals("", num.getValue());
		}
		finally
		{
			Locale.setDefault(locale);
		}
	}
}
