/*
 * Base frame that hands dictionaries, form building, language updates, change tracking,
 * transmitter and actions to a BuildHelper created with the frame. Window events drive its
 * lifecycle: on opening it registers with WindowManager, or, if a window of the same class is
 * already there, focuses that one and disposes itself. afterOpen runs only for a frame that was
 * registered, and a failure there shows the error and disposes the frame. Closing calls exit,
 * which disposes by default, and the closed event unregisters the frame.
 */
package telrofen.swing;

import java.awt.Window;
import java.awt.event.WindowEvent;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

import telrofen.dictionary.Dictionary;
import telrofen.transport.Packet;
import telrofen.transport.client.Transmitter;
import telrofen.util.Global;

public class JXFrame extends JFrame implements LanguageUpdatable,UIConfigurable,TrackChangeListener {
    protected BuildHelper helper = new BuildHelper(this);

    public FormAssistant getFormAssistant() {
        return helper.getFormAssistant();
    }

    protected JXFrame() {
        // The close button does nothing by itself; the closing event reaches onClosing and exit
        // instead.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    }

    protected void processWindowEvent(WindowEvent e)
    {
        // The superclass dispatches the event to registered window listeners before the lifecycle
        // hooks run.
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            this.onClosing();
        }else if (e.getID() == WindowEvent.WINDOW_CLOSED) {
            this.onClosed();
        }else if (e.getID() == WindowEvent.WINDOW_OPENED) {
            this.onOpened();
        }
    }

    public void onOpened()
    {
        WindowManager.refresh();
        // A window found for this frame's class gets the focus, and this new frame is disposed
        // without running afterOpen.
        Window wnd = WindowManager.getWindow(this.getClass());
        if (wnd != null)
        {
            wnd.requestFocus();
            this.dispose();
            return;
        }
    else
    {
            WindowManager.addWindow(this);
        }

        try
        {
            this.afterOpen();
        } catch(Exception e)
        {
            // Any exception from afterOpen is shown in an error dialog titled with the application
            // name before the frame is disposed.
            MessageBox.showMessageDialog(this,e,Global.APP_NAME,JOptionPane.ERROR_MESSAGE);
            this.dispose();
        }
    }

    public void onClosed()
    {
        WindowManager.removeWindow(this);
    }

    public void onClosing()
    {
        this.exit();
    }

    protected void afterOpen() throws Exception{}

    public Dictionary getDictionary() {
        return helper.getDictionary();
    }

    public Dictionary getConfig()
    {
        return helper.getConfig();
    }

    public void buildForm() throws Exception
    {
        helper.buildForm();
    }


    public void updateLanguage() throws Exception {
        helper.updateLanguage();
    }

    public FormData getFormData() {
        return helper.getFormData();
    }

    public void backup() {
        helper.backup();
    }

    public void restore() {
        helper.restore();
    }

    public void clearBackup()
    {
        helper.clearBackup();
    }

    public boolean isChanged() {
        // A subclass whose isRestorable returns true is always reported as changed, whatever the
        // helper tracks.
        if (isRestorable()) return true;
        return helper.isChanged();
    }

    public boolean isRestorable() {
        return false;
    }

    public boolean print() {
        // Paints the frame with its current graphics and reports success in every case.
        this.print(this.getGraphics());
        return true;
    }

    public void exit() {
        this.dispose();
    }

    public Transmitter getTransmitter() {
        return helper.getTransmitter();
    }

    public void setTransmitter(Transmitter transmitter) {
        helper.setTransmitter(transmitter);
    }

    public Packet getQueryComboDataRequest() {
        return null;
    }

    public ActionMap getActionMap() {
        return helper.getActionMap();
    }

    public Action getDefaultAction() {
        return helper.getDefaultAction();
    }
}
