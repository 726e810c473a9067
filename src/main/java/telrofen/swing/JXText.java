/*
 * Single-line text field whose every edit passes through a TextConstraint, which sets itself as
 * the filter of the field's document; each constraint method here only forwards to that object,
 * which holds all the settings. As a ControlableValue its value is its text, and setValue goes
 * through setText, so a value set from code is corrected, masked and cut just like typed input.
 */
package telrofen.swing;

import javax.swing.JTextField;

/**
 * A text field that keeps to the constraints of ContraintableTextComponent; its value is its text.
 */
public class JXText extends JTextField implements ContraintableTextComponent, ControlableValue
{
	/**
	 * Created in the field initializer, which runs after the JTextField constructor has made the
	 * document, so the filter is set on that document.
	 */
	private TextConstraint mconstraint = new TextConstraint(this);

	public void setMaxLength(int iMaxLength)
	{
		mconstraint.setMaxLength(iMaxLength);
	}

	public int getMaxLength()
	{
		return mconstraint.getMaxLength();
	}

	public void setMask(String strMask)
	{
		mconstraint.setMask(strMask);
	}

	public String getMask()
	{
		return mconstraint.getMask();
	}

	public void setFilter(String strFilter)
	{
		mconstraint.setFilter(strFilter);
	}

	public void addFilterBoundary(char cFrom, char cTo)
	{
		mconstraint.addFilterBoundary(cFrom, cTo);
	}

	/**
	 * Ranges are stored as pairs of characters, so removing index i moves each later range down
	 * one index.
	 */
	public void removeFilterBoundary(int iIndex)
	{
		mconstraint.removeFilterBoundary(iIndex);
	}

	public int getFilterBoundaryCount()
	{
		return mconstraint.getFilterBoundaryCount();
	}

	public char getLowerFilterBoundary(int iIndex)
	{
		return mconstraint.getLowerFilterBoundary(iIndex);
	}

	public char getUpperFilterBoundary(int iIndex)
	{
		return mconstraint.getUpperFilterBoundary(iIndex);
	}

	public String getFilter()
	{
		return mconstraint.getFilter();
	}

	public void setAllowance(String strAllowance)
	{
		mconstraint.setAllowance(strAllowance);
	}

	public void addAllowanceBoundary(char cFrom, char cTo)
	{
		mconstraint.addAllowanceBoundary(cFrom, cTo);
	}

	public void removeAllowanceBoundary(int iIndex)
	{
		mconstraint.removeAllowanceBoundary(iIndex);
	}

	public int getAllowanceBoundaryCount()
	{
		return mconstraint.getAllowanceBoundaryCount();
	}

	public char getLowerAllowanceBoundary(int iIndex)
	{
		return mconstraint.getLowerAllowanceBoundary(iIndex);
	}

	public char getUpperAllowanceBoundary(int iIndex)
	{
		return mconstraint.getUpperAllowanceBoundary(iIndex);
	}

	public String getAllowance()
	{
		return mconstraint.getAllowance();
	}

	public int getAutoCorrectMode()
	{
		return mconstraint.getAutoCorrectMode();
	}

	public void setAutoCorrectMode(int iMode)
	{
		// Mode 1 upper-cases each character and 2 lower-cases it. Mode 3 upper-cases a character
		// that starts the text or follows a non-letter-or-digit, and lower-cases the rest. Any
		// other mode leaves characters unchanged.
		mconstraint.setAutoCorrectMode(iMode);
	}

	public boolean isHistoryEnabled()
	{
		return mconstraint.isHistoryEnabled();
	}

	public void setHistoryEnabled(boolean bEnabled)
	{
		mconstraint.setHistoryEnabled(bEnabled);
	}

	public void setValue(Object objValue)
	{
		// Null becomes empty text; with a maximum length of 3, setValue of the Integer 12345
		// passes the filter and leaves the text 123.
		setText(objValue == null ? "" : objValue.toString());
	}

	public Object getValue()
	{
		return getText();
	}

	public Object getDisplayValue(Object objValue)
	{
		return objValue;
	}
}
