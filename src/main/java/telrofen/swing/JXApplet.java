/*
 * An applet that hands form building, dictionary and config lookup, language updates, backup and
 * restore of form state, transmitter access and actions to one BuildHelper created with this
 * applet. The class itself holds no form state. isChanged is the only method that adds logic: it
 * reports a change whenever isRestorable is true, and otherwise asks the helper.
 */
package telrofen.swing;

import telrofen.dictionary.Dictionary;
import telrofen.transport.Packet;
import telrofen.transport.client.Transmitter;

public class JXApplet extends javax.swing.JApplet implements LanguageUpdatable, UIConfigurable
{
  /**
   * Created with this applet as its argument when the applet is constructed.
   */
  protected  BuildHelper helper = new BuildHelper(this);

  public FormAssistant getFormAssistant() {
    return helper.getFormAssistant();
  }

  public Dictionary getDictionary() {
    return helper.getDictionary();
  }

  public Dictionary getConfig() {
    return helper.getConfig();
  }

  public void buildForm() throws Exception {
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

  public void clearBackup() {
    helper.clearBackup();
  }

  public boolean isChanged() {
    // isRestorable returns false here, so this branch applies only where a subclass overrides it.
    if (this.isRestorable())
      return true;
    return helper.isChanged();
  }

  public boolean isRestorable() {
    return false;
  }

  public Transmitter getTransmitter() {
    return helper.getTransmitter();
  }

  public void setTransmitter(Transmitter transmitter) {
    helper.setTransmitter(transmitter);
  }

  /**
   * Returns no request packet.
   */
  public Packet getQueryComboDataRequest() {
    return null;
  }

  public javax.swing.ActionMap getActionMap() {
    return helper.getActionMap();
  }

  public javax.swing.Action getDefaultAction() {
    return helper.getDefaultAction();
  }
}
