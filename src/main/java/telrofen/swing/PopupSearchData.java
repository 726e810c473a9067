/*
 * Runs a type-to-search popup for a component: a small non-focusable window holding a text field
 * appears near the component's lower-right corner, and the component's key events are copied into
 * that field. Each insertion or removal in the field sends the upper-cased, trimmed text to the
 * SearchHelper's onCheck, while Up and Down with non-empty text go first to its onKey. Escape, a
 * mouse press or wheel turn, focus loss or window events end the search through stopSearch, which
 * calls onStop, hides the popup and removes the listeners. mOwner is the shared state: it is set
 * by startSearch and cleared by stopSearch.
 */
package telrofen.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.JWindow;
import javax.swing.Scrollable;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A popup to display search text
 */
public class PopupSearchData
{
    /**
     * Window for the search field. It never takes focus, so the owner keeps receiving the
     * keystrokes and they have to be forwarded into the field.
     */
    static class PopupWindow extends JWindow {
        public PopupWindow() {
          setFocusableWindowState(false);
          setName("###overrideRedirect###");
        }
  
        public void update(Graphics g) {
          paint(g);
        }
    }

    /**
     * Makes the protected processKeyEvent callable, so keys can be fed into the field even though
     * it never has focus.
     */
    static class HackedJTextField extends JTextField {
        public void _processKeyEvent(KeyEvent e) {
            processKeyEvent(e);
        }
    }

    private PopupWindow popupWindow = new PopupWindow();
    private HackedJTextField textSearch = new HackedJTextField();
    /**
     * Component being searched. It is null when no search runs, and that lets startSearch begin
     * again.
     */
    private Component mOwner;
    private SearchHelper mSearchHelper;

    public PopupSearchData(SearchHelper searchHelper) {
        mSearchHelper = searchHelper;
        jbInit();
    }

    private void jbInit() {
        popupWindow.setLayout(new GridBagLayout());
        textSearch.setPreferredSize(new Dimension(180, 25));
        popupWindow.getRootPane().setBorder(BorderFactory.createLineBorder(Color.BLACK));
        textSearch.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        popupWindow.add(textSearch, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        // The window is sized here because startSearch uses its width and height to place it.
        popupWindow.pack();

        // Every insert or removal reruns the search with the whole current text. Attribute-only
        // changes are ignored.
        textSearch.getDocument().addDocumentListener(new DocumentListener() {
            public void removeUpdate(DocumentEvent e) {
                findTF_actionPerformed();
            }

            public void changedUpdate(DocumentEvent e) {
            }

            public void insertUpdate(DocumentEvent e) {
                findTF_actionPerformed();
            }
        });
    }

    /**
     * Forwards the owner's keys to the field as fresh copies stamped with the current time, never
     * as the owner's own event objects.
     */
    private KeyAdapter keyListener = new KeyAdapter() {
        public void keyTyped(KeyEvent e) {
            KeyEvent key = new KeyEvent(e.getComponent(), e.getID(), System.currentTimeMillis(),
                e.getModifiers(), e.getKeyCode(), e.getKeyChar(), e.getKeyLocation());
            textSearch._processKeyEvent(key);
        }

        public void keyReleased(KeyEvent e) {
            KeyEvent key = new KeyEvent(e.getComponent(), e.getID(), System.currentTimeMillis(),
                e.getModifiers(), e.getKeyCode(), e.getKeyChar(), e.getKeyLocation());
            textSearch._processKeyEvent(key);
        }


        // Escape ends the search and is still forwarded to the field. Up or Down goes to the
        // helper only while the field holds text. If the helper returns true, the event is
        // consumed instead of forwarded. SearchTableHelper returns false, so its arrows reach the
        // field.
        public void keyPressed(KeyEvent e) {
            boolean handled = false;

            if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
                stopSearch();
            else if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN) {
                String strText = textSearch.getText().toUpperCase().trim();
                if (strText.length() > 0)
                    handled = mSearchHelper.onKey(mOwner, strText, e.getKeyCode());
            }

            if (handled == false) {
                KeyEvent key = new KeyEvent(e.getComponent(), e.getID(), System.currentTimeMillis(),
                    e.getModifiers(), e.getKeyCode(), e.getKeyChar(), e.getKeyLocation());
                textSearch._processKeyEvent(key);
            } else
                e.consume();
        }
    };

    private MouseAdapter mouseListener = new MouseAdapter() {
        public void mousePressed(MouseEvent e) {
            stopSearch();
        }
    };

    private MouseWheelListener mouseWheelListener = new MouseWheelListener() {
        public void mouseWheelMoved(MouseWheelEvent e) {
            stopSearch();
        }
    };

    private FocusAdapter focusListener = new FocusAdapter() {
        public void focusLost(FocusEvent e) {
            stopSearch();
        }
    };

    /**
     * Attached only when the owner is itself a Window. Any of these events ends the search.
     */
    private WindowAdapter windowListener = new WindowAdapter() {
        public void windowLostFocus(WindowEvent e) {
            stopSearch();
        }
        public void windowIconified(WindowEvent e) {
            stopSearch();
        }

        public void windowDeactivated(WindowEvent e) {
            stopSearch();
        }

        public void windowClosed(WindowEvent e) {
            stopSearch();
        }

        public void windowClosing(WindowEvent e) {
            stopSearch();
        }
    };

    public boolean isSearching() {
        return popupWindow.isVisible() && mOwner != null;
    }

    public void startSearch(Component owner, KeyEvent e) {        
        // Does nothing while a search is already active.
        if (popupWindow.isVisible() || mOwner != null)
            return;

        // only printable characters other than space, without modifiers, start a search
        if (e.getKeyChar() == KeyEvent.CHAR_UNDEFINED || e.getKeyChar() < 32 || e.getKeyChar() == ' ' || e.getModifiers() != 0)
            return;

        mOwner = owner;
        Component locObject = mOwner;
        // For a Scrollable with a parent, such as a table inside a viewport, the popup is placed
        // against the parent. It then sits in the visible corner rather than below a long
        // component.
        if (locObject instanceof Scrollable && locObject.getParent() != null)
            locObject = locObject.getParent();
            
        Point p = locObject.getLocationOnScreen();
        // Places the popup 15 px in from the lower-right corner. A component at (100, 200) sized
        // 400x300 with a 190x35 popup gives (295, 450).
        p.x += locObject.getWidth() - popupWindow.getWidth() - 15;
        p.y += locObject.getHeight() - popupWindow.getHeight() - 15;
        popupWindow.setLocation(p);
        popupWindow.setVisible(true);

        // Clearing leftover text fires removeUpdate when text was present, so the helper receives
        // an empty search for the new owner.
        textSearch.setText("");

        mOwner.addKeyListener(keyListener);
        mOwner.addFocusListener(focusListener);
        mOwner.addMouseListener(mouseListener);
        mOwner.addMouseWheelListener(mouseWheelListener);
        if (mOwner instanceof Window)
            ((Window) mOwner).addWindowListener(windowListener);
    }

    public void stopSearch() {
        // The helper is told before mOwner is cleared, so it still receives the owner.
        mSearchHelper.onStop(mOwner);

        popupWindow.setVisible(false);
        mOwner.removeKeyListener(keyListener);
        mOwner.removeFocusListener(focusListener);
        mOwner.removeMouseListener(mouseListener);
        mOwner.removeMouseWheelListener(mouseWheelListener);
        if (mOwner instanceof Window)
            ((Window) mOwner).removeWindowListener(windowListener);

        mOwner = null;
    }

    protected void findTF_actionPerformed() {
        // Upper-cases and trims, so " ab" is searched as "AB".
        String strText = textSearch.getText().toUpperCase().trim();
        onCheck(mOwner, strText);
    }    

    public void onCheck(Component owner, String strText)
    {    	
		if (mSearchHelper != null)
			mSearchHelper.onCheck(owner, strText);
    }
}
