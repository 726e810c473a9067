package telrofen.swing;

import javax.swing.Action;
import javax.swing.ActionMap;

import telrofen.dictionary.Dictionary;
import telrofen.transport.Packet;
import telrofen.transport.client.Transmitter;

/**
 * A form built from its config and dictionary files.
 */
public interface UIConfigurable
{
	public Dictionary getConfig();

	public Dictionary getDictionary();

	public FormData getFormData();

	public Transmitter getTransmitter();

	/**
	 * The request sent with queryComboData, or null.
	 */
	public Packet getQueryComboDataRequest();

	/**
	 * Where a button's Action is looked up; one not found falls back to getDefaultAction.
	 */
	public ActionMap getActionMap();

	/**
	 * Runs a button whose Action is not in the action map.
	 */
	public Action getDefaultAction();
}
