/*
 * Describes a text component whose input can be limited by a maximum length, a mask, and character
 * ranges that are either filtered out or explicitly allowed. Each range is a pair of a lower and
 * an upper character, added individually or set as a string. Auto-correct mode and input history
 * can also be toggled.
 */
package telrofen.swing;

public interface ContraintableTextComponent {
	public void setEditable(boolean b);
	
	public void setMaxLength(int iMaxLength);
	public int getMaxLength();
	
	public void setMask(String strMask);
	public String getMask();

	//character filter
	public void setFilter(String filter);
	public void addFilterBoundary(char from, char to);
	public void removeFilterBoundary(int index);
	public int getFilterBoundaryCount();
	public char getLowerFilterBoundary(int index);
	public char getUpperFilterBoundary(int index);
	public String getFilter();
	
	//character allowance
	public void setAllowance(String allowance);
	public void addAllowanceBoundary(char from, char to);
	public void removeAllowanceBoundary(int index);
	public int getAllowanceBoundaryCount();
	public char getLowerAllowanceBoundary(int index);
	public char getUpperAllowanceBoundary(int index);
	public String getAllowance();

	//auto correct
	public int getAutoCorrectMode();
	public void setAutoCorrectMode( int mode );
	
	public boolean isHistoryEnabled();
	public void setHistoryEnabled(boolean enabled);	
}
