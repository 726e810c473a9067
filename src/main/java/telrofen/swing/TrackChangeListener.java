/*
 * Backup, restore and change check for state that can be edited and reverted.
 */
package telrofen.swing;

public interface TrackChangeListener {
    public void backup();
    public void restore();
    public boolean isChanged();
    public void clearBackup();
}
