package telrofen.swing;

/**
 * The form driven by a PanelControlButton. Action codes: 0 browse, 1 add, 2 modify, 3 remove,
 * 4 search, 5 print, 6 confirm, 7 cancel, 9 add-copy.
 */
public interface ControlButtonListener
{
	/**
	 * Whether the panel may go from iOldAction to iNewAction.
	 */
	public boolean validateInput(int iOldAction, int iNewAction);

	/**
	 * Takes the same action codes as validateInput.
	 */
	public void onChangeAction(int iOldAction, int iNewAction);

	public boolean add();

	public boolean modify();

	public boolean remove();

	public boolean search();

	public boolean print();
}
