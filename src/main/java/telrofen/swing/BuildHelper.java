/*
 * Locates per-owner resource files under "resource/" by walking the owner's class hierarchy, then
 * uses them to build, relabel and validate a Swing form through a lazily created FormAssistant.
 * The ".properties" config comes from the nearest owner class that has one, and the language
 * dictionary is merged from that class and some of its superclasses. Both are loaded through a
 * static cache shared by every helper. Form state lives in formData, which the backup, restore and
 * change-tracking calls delegate to. Commands reach handlers through a default action that looks
 * up the action map by command name.
 */
package telrofen.swing;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.LinkedHashMap;
import java.util.Stack;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;

import telrofen.dictionary.DefaultDictionary;
import telrofen.dictionary.Dictionary;
import telrofen.dictionary.ErrorDictionary;
import telrofen.transport.Packet;
import telrofen.transport.client.Transmitter;
import telrofen.util.Global;
import telrofen.util.LogUtil;
import telrofen.util.StringUtil;

public class BuildHelper implements LanguageUpdatable,UIConfigurable,TrackChangeListener
{
	/**
	 * Static, so dictionaries loaded by one helper are reused by every other helper that asks
	 * Dictionary.getCachedDictionary for the same path.
	 */
	private static LinkedHashMap mapCache=new LinkedHashMap();
	/**
	 * Filled on the first getKey call and never recomputed afterwards.
	 */
	private String mstrKey=null;

	public FormData formData=new FormData();
	private FormAssistant formAssistant;
	private Transmitter transmitter;
	private Component mOwner;

	public BuildHelper(Component aOwner)
	{
		mOwner=aOwner;
		
		// Forwards each event to the action registered under the event's action command, so one
		// action can serve many buttons; commands with no registered action are ignored.
		defaultAction=new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				String strCommand=e.getActionCommand();
				Action ac=getActionMap().get(strCommand);
				if(ac!=null)
				{
					ac.actionPerformed(e);
				}
			}
		};
	}
	public FormAssistant getFormAssistant()
	{
		if(formAssistant==null)
		{
			formAssistant=new FormAssistant(this);
		}
		return formAssistant;
	}
	/**
	 * Does nothing when no config file is found. Each supported owner type passes its own root
	 * pane; any other owner type throws.
	 */
	public void buildForm() throws Exception
	{
		Dictionary dic=getConfig();
		if(dic!=null)
		{
			if(mOwner instanceof JFrame)
			{
				getFormAssistant().buildForm(formData,mOwner,((JFrame)mOwner).getRootPane(),dic,getDictionary());
			}else if(mOwner instanceof JApplet)
			{
				getFormAssistant().buildForm(formData,mOwner,((JApplet)mOwner).getRootPane(),dic,getDictionary());
			} else if (mOwner instanceof JDialog)
			{
				getFormAssistant().buildForm(formData, mOwner, ((JDialog)mOwner).getRootPane(), dic, getDictionary());
			} else if (mOwner instanceof JRootPane)
			{
				getFormAssistant().buildForm(formData, mOwner, (JRootPane) mOwner, dic, getDictionary());
			} else
			{
				throw new Exception("Parent object should be JRootPane or JFrame");
			}
		}
	}
	
	public void backup(){
		formData.backup();
	}
	public void restore(){
		formData.restore();
	}
	public boolean isChanged(){
		return formData.isChanged();
	}
	public void clearBackup(){
		formData.clearBackup();
	}
	
	/**
	 * True for the four owner types whose root pane this helper can build into, including their
	 * subclasses.
	 */
	private boolean isParentClass(Class clazz){
		return JFrame.class.isAssignableFrom(clazz)||JApplet.class.isAssignableFrom(clazz)||JRootPane.class.isAssignableFrom(clazz)||JDialog.class.isAssignableFrom(clazz);
	}
	/**
	 * Adds a condition to isParentClass: the class's direct superclass must itself be one of the
	 * listed frame, applet, panel or dialog types.
	 */
	private boolean isDictionableClass(Class clazz){
		return isParentClass(clazz)&&
			(JXFrame.class.isAssignableFrom(clazz.getSuperclass())||JFrame.class.isAssignableFrom(clazz.getSuperclass())||
				JXApplet.class.isAssignableFrom(clazz.getSuperclass())||JApplet.class.isAssignableFrom(clazz.getSuperclass())||
				JXPanel.class.isAssignableFrom(clazz.getSuperclass())||
				JXDialog.class.isAssignableFrom(clazz.getSuperclass()))
		;
	}
	/**
	 * Walks up from the owner's class for as long as the class is still a parent type. For each
	 * class it checks the file system, then the class path. For example, owner a.b.FormX is tried
	 * as "resource/a/b/FormX.properties". Returns null if no class in the chain has a config.
	 */
	private Class getLastPropertiesClass(){
		Class clazz=mOwner.getClass();
		while(clazz!=null&&isParentClass(clazz)){
			String strKey=StringUtil.replaceAll(clazz.getName(),".","/");
			//check file exists
			String strConfigFile=getConfigBase()+strKey+".properties";
			File fConfig=new File(strConfigFile);
			if(fConfig.exists())
				return clazz;
			//check from jar
			if(mOwner.getClass().getClassLoader().getResource(strConfigFile)!=null)
				return clazz;
			
			clazz=clazz.getSuperclass();
		}
		
		return null;
	}
	/**
	 * Falls back to the owner's own class name, slash-separated, when no class has a properties
	 * file.
	 */
	protected String detectConfigKey(){
		String strDetectedKey=null;
		Class clazz=getLastPropertiesClass();
		if(clazz!=null)
			strDetectedKey=StringUtil.replaceAll(clazz.getName(),".","/");
		
		if(strDetectedKey==null){
			strDetectedKey=StringUtil.replaceAll(mOwner.getClass().getName(),".","/");
		}
		return strDetectedKey;
	}
	public String getKey(){
		if(mstrKey==null)
			mstrKey=detectConfigKey();
		return mstrKey;
	}
	public String getKey(Class clazz){
		return StringUtil.replaceAll(clazz.getName(),".","/");
	}
	public String getDictionaryBase(){
		return "resource/";
	}
	public String getConfigBase(){
		return "resource/";
	}
	/**
	 * The nearest config class is pushed first and its qualifying ancestors after it. Popping
	 * therefore visits the topmost ancestor first, and each subclass's "<base><key><language>.txt"
	 * is merged into a clone of that ancestor's dictionary. If no file is found, an empty
	 * Dictionary is returned.
	 */
	public Dictionary getDictionary(){
		Dictionary dicMerged=null;

		Stack<Class> stack=new Stack<Class>();
		Class claz=getLastPropertiesClass();
		stack.push(claz);
		
		Class superClazz=claz.getSuperclass();
		while(superClazz!=null&&isDictionableClass(superClazz)){
			stack.push(superClazz);
			superClazz=superClazz.getSuperclass();
		}		

		Class clazz=stack.pop();
		while(clazz!=null){
			//create dictionary from dictionary base and key
			Dictionary dic=Dictionary.getCachedDictionary(getDictionaryBase()+getKey(clazz)+DefaultDictionary.getCurrentLanguage()+".txt",mapCache);
			if(dic!=null){
				if(dicMerged==null){
					dicMerged=dic.cloneDictionary();
				}else{
					dicMerged.merge(dic,true);
				}
			}
			if(stack.size()>0)
				clazz=stack.pop();
			else
				clazz=null;
		}
		if(dicMerged==null)
			return new Dictionary();
		else
			return dicMerged;
	}
	public Dictionary getConfig(){
		return Dictionary.getCachedDictionary(getConfigBase()+getKey()+".properties",mapCache);
	}
	
	public FormData getFormData(){
		return formData;
	}
	
	public Transmitter getTransmitter() {
		return transmitter;
	}
	public Packet getQueryComboDataRequest()
	{
		return ((UIConfigurable)mOwner).getQueryComboDataRequest();
	}

	public void setTransmitter(Transmitter transmitter) {
		this.transmitter = transmitter;
	}
	
	/**
	 * Mirrors buildForm, but an unsupported owner type is silently skipped instead of throwing.
	 */
	public void updateLanguage() throws Exception
	{
		if(formData==null)
			return;
		
		Dictionary dic=getConfig();
		if(dic!=null)
		{
			if(mOwner instanceof JFrame)
			{
				getFormAssistant().updateLanguage(mOwner, ((JFrame)mOwner).getRootPane(),formData,dic,getDictionary());
			}else if(mOwner instanceof JApplet)
			{
				getFormAssistant().updateLanguage(mOwner, ((JApplet)mOwner).getRootPane(),formData,dic,getDictionary());
			} else if (mOwner instanceof JDialog)
			{
				getFormAssistant().updateLanguage(mOwner, ((JDialog)mOwner).getRootPane(),formData,dic,getDictionary());
			}else if(mOwner instanceof JRootPane)
			{
				getFormAssistant().updateLanguage(mOwner,(JRootPane)mOwner,formData,dic,getDictionary());
			}
		}
	}
	/**
	 * Returns true when there is nothing to check (no formData or no config). On an exception it
	 * logs it, shows it in a message box and returns false.
	 */
	public boolean validateInput() 
	{
		try
		{
			if(formData==null)
				return true;
			
			Dictionary dic=getConfig();
			
			if(dic==null) return true;
			
			// Only ensures the assistant exists; the validate call below is made statically.
			getFormAssistant();
			return FormAssistant.validate(mOwner,formData,dic,getDictionary(),ErrorDictionary.getDictionary(ErrorDictionary.getCurrentLanguage()));
		}catch(Exception e)
		{
			LogUtil.log.error("Error",e);
			MessageBox.showMessageDialog(mOwner, e, Global.APP_NAME, JOptionPane.ERROR_MESSAGE);
		}
		return false;
	}

	/**
	 * Same outcome rules as validateInput(), but only the named fields are checked.
	 */
	public boolean validateInput(String[] strFieldList) 
	{
		try
		{
			if(formData==null)
				return true;
			
			Dictionary dic=getConfig();
			
			if(dic==null) return true;
			
			return getFormAssistant().validate(mOwner,formData,dic,getDictionary(),ErrorDictionary.getDictionary(ErrorDictionary.getCurrentLanguage()),strFieldList);
		}catch(Exception e)
		{
			LogUtil.log.error("Error",e);
			MessageBox.showMessageDialog(mOwner, e, Global.APP_NAME, JOptionPane.ERROR_MESSAGE);
		}
		return false;
	}
	final private static String []PREFIX={"Form","Dialog","Panel"};
	/**
	 * Strips the package, then each prefix in array order, then prepends "mnu". For example,
	 * "x.FormDialogOrder" becomes "DialogOrder", then "Order", giving "mnuOrder".
	 */
	public String getModuleName()
	{
		String strClass=mOwner.getClass().getName();
		int iIndex=strClass.lastIndexOf('.');
		if(iIndex>=0)
		{
			strClass=strClass.substring(iIndex+1,strClass.length());
		}
		for(int i=0; i<PREFIX.length; i++)
		{
			if(strClass.startsWith(PREFIX[i]))
			{
				strClass = strClass.substring(PREFIX[i].length());
			}
		}
		return "mnu"+strClass;
	}
	private ActionMap acMap=new ActionMap();
	private Action defaultAction;
	/**
	 * Owners that are not JComponents, such as JFrame, JApplet or JDialog, get the helper's own
	 * map. This is also the map the default action searches.
	 */
	public ActionMap getActionMap()
	{
		// A component's own action map is final, so it cannot hand on the helper's.
		if(mOwner instanceof JComponent)
			return ((JComponent)mOwner).getActionMap();
		return acMap;
	}
	public Action getDefaultAction()
	{
		return defaultAction;
	}
}
