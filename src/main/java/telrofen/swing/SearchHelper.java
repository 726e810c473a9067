/*
 * Lets a search popup apply typed text, arrow keys and its end to a component.
 */
package telrofen.swing;

import java.awt.Component;

public interface SearchHelper {
    public void onCheck(Component owner, String strText);

    public boolean onKey(Component owner, String strText, int arrow);

    public void onStop(Component owner);
}
