/*
 * Validates form input against the "Field" section of a UI configuration dictionary and reports
 * the first failure in an error dialog. The public validate, validateExclude and single-component
 * entry points build one script evaluator and pass it with the form data and dictionaries into the
 * private validateField for each field definition. validateField handles a "Table" definition by
 * checking the table as a whole and then each cell through validateTableColumn, and any other
 * definition as a single UI field. Checks run in the order their rules appear in the
 * configuration, and the first rule that fails ends the walk with false. getValidationMessage
 * picks either a configured custom message or the default error text for each dialog.
 */
package telrofen.swing;

import java.awt.Component;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

import org.codehaus.commons.compiler.CompilerFactoryFactory;
import org.codehaus.commons.compiler.IScriptEvaluator;

import telrofen.dictionary.DefaultDictionary;
import telrofen.dictionary.Dictionary;
import telrofen.dictionary.DictionaryNode;
import telrofen.dictionary.ErrorDictionary;
import telrofen.util.AppException;
import telrofen.util.CollectionUtil;
import telrofen.util.DateUtil;
import telrofen.util.Global;
import telrofen.util.LogUtil;
import telrofen.util.NumberUtil;
import telrofen.util.ScriptUtil;
import telrofen.util.StringUtil;

/**
 * 提供表单数据自动验证功能, 详细的语法参考自动表单辅助器.
 *
 **/
public class FormValidator
{
	/**
	 * Holds only static methods, so instances are never needed.
	 */
	private FormValidator() { }
	
	
	/**
	 * 验证单一栏位, 目标栏位仅能通过其所配置的UI元件索引取得.
	 *
	 * @param cmp	UI元件, 其名称必须为FormData所容许的索引关键字.
	 */
	public static void validateField(Component cmp, FormData formData, UIConfigurable uiConf) throws Exception
	{
		// The component's name is the key into the control-definition map; a component with no
		// definition is skipped and nothing is reported.
		DictionaryNode ndDefinition = (DictionaryNode)formData.mmapControlDefinition.get(cmp.getName());
		if(ndDefinition != null)
		{
			// The component's parent, not the component itself, becomes the dialog owner and the
			// script's "parent" value. The error dictionary comes from the current language.
			ScriptUtil interpreter = createValidationInterpreter(cmp.getParent(), formData, uiConf.getConfig(), uiConf.getDictionary(), ErrorDictionary.getDictionary(ErrorDictionary.getCurrentLanguage()));
			validateField(cmp.getParent(), ndDefinition, formData, uiConf.getDictionary(), ErrorDictionary.getDictionary(ErrorDictionary.getCurrentLanguage()), interpreter);
		}
	}
	
	
	/**
	 * Builds the script evaluator that runs "Custom" rules. The returned ScriptUtil is shared
	 * across every field of one validation run, so parameter values set by one rule stay in place
	 * until another rule overwrites them.
	 */
	public static ScriptUtil createValidationInterpreter(Component parent, FormData data, Dictionary config, Dictionary dic, Dictionary dicError) throws Exception
	{
		IScriptEvaluator interpreter = CompilerFactoryFactory.getDefaultCompilerFactory().newScriptEvaluator();
		// Object is the return type so any result can be produced; callers then require a Boolean
		// and raise SME-10017 for anything else.
		interpreter.setReturnType(Object.class);
		interpreter.setDefaultImports(new String[] {"java.awt.*", "telrofen.transport.*", 
														"telrofen.util.*", "telrofen.swing.*", "telrofen.dictionary.*", "telrofen.dictionary.Dictionary"});
		// The name array and the type array are matched by position, so a new script parameter
		// must be added at the same index in both, and also given a value below.
		interpreter.setParameters(new String[] {"formData", "parent", 		"config",	   	"dic", 		"dicError", 	"strValue", 		"objParameter" }, 
												new Class[] {  FormData.class, Component.class,  Dictionary.class,   Dictionary.class, Dictionary.class, String.class, Object.class });
		interpreter.setThrownExceptions(new Class[] {Exception.class});
		ScriptUtil su = new ScriptUtil(interpreter);
		su.addParameter("formData", data);
		su.addParameter("parent", parent);
		su.addParameter("config", config);
		su.addParameter("dic", dic);
		su.addParameter("dicError", dicError);
		// strValue and objParameter start as null and are filled in just before each Custom script
		// is evaluated.
		su.addParameter("strValue", null);
		su.addParameter("objParameter", null);
		return su;
	}
	
	
	// 验证单一栏位资料, 如果错误, 显示出错讯息, 并自动起始焦点.
	private static boolean validateField(Component parent, DictionaryNode ndField, FormData data, Dictionary dic, Dictionary dicError, ScriptUtil interpreter) throws Exception
	{
		// Table
		if(ndField.mstrName != null && ndField.mstrName.equalsIgnoreCase("Table"))
		{
			// For a table, the node's value names the VectorTable in the form's field list, and
			// the Validation child holds table-wide rules.
			DictionaryNode ndValidation = ndField.getChildIgnoreCase("Validation");
			if(ndValidation != null)
			{
				String strName = ndField.getValue();
				VectorTable tbl = (VectorTable)data.mmapFieldList.get(strName);
				
				// A Mandatory table fails when it has no rows at all; individual cells are checked
				// further down.
				if(tbl.getData().size() <= 0 && ndValidation.getChildIgnoreCase("Mandatory") != null)
				{
					// 若验证错误, 作用在分页上.
					if(tbl != null) tbl.requestFocus();
					
					MessageBox.showMessageDialog(parent, getValidationMessage("SME-00002", dic.getStringIgnoreCase(strName), dicError, dic, ndValidation.getChildIgnoreCase("Mandatory")), Global.APP_NAME, JOptionPane.ERROR_MESSAGE);
					return false;
				}
				// The Custom child of the table's Validation node checks the whole table.
				DictionaryNode ndCustom = ndValidation.getChildIgnoreCase("Custom");
				if(ndCustom != null)
				{
					// Table-wide Custom scripts have no single cell value, so strValue is set to
					// an empty string instead.
					interpreter.addParameter("strValue", "");
					
					Object obj = null;
					try
					{
						obj = interpreter.evaluator(ndCustom.getValue());
					}
					catch(Throwable e) {LogUtil.log.error("Error", e); throw new AppException("SME-10017", "", ndCustom.getValue() + "," + e.getMessage());}
					if(obj == null || !(obj instanceof Boolean)) throw new AppException("SME-10017", "", ndCustom.getValue());
					if(!((Boolean)obj).booleanValue())
					{
						tbl.requestFocus();
						MessageBox.showMessageDialog(parent, getValidationMessage("SME-00004", dic.getStringIgnoreCase(strName), dicError, dic, ndCustom), Global.APP_NAME, JOptionPane.ERROR_MESSAGE);
						return false;
					}
				}
			}
			
			// 验证分页明细.
			Vector vtNeedToValidateColumn = new Vector();
			
			// Only columns that carry their own Validation node are collected, so columns without
			// rules are never visited in the row loop below.
			DictionaryNode ndColumn = ndField.getChildIgnoreCase("Column");
			if(ndColumn != null)
			{
				// 尝试取得需要验证的栏位, 以减少验证时间.
				Vector vt = ndColumn.getChildList();
				for(int iIndex=0; iIndex < vt.size(); iIndex++)
				{
					// ndColumn and ndValidation are reused here as loop variables; the table-level
					// Validation node is no longer needed at this point.
					ndColumn = (DictionaryNode)vt.elementAt(iIndex);
					ndValidation = ndColumn.getChildIgnoreCase("Validation");
					if(ndValidation != null) 
						vtNeedToValidateColumn.addElement(ndColumn);
				}
			}
			
			// 需要验证分页明细.
			if(vtNeedToValidateColumn.size() > 0)
			{
				String strName = ndField.getValue();
				VectorTable tbl = (VectorTable)data.mmapFieldList.get(strName);
				
				// 取消可能的栏位过滤条件, 这对一般的验证是必要的, 只有当栏位明细验证才需要加上栏位过滤条件.
				tbl.showAll();
				
				Vector vtData = tbl.getData();
				// Rows form the outer loop, so every rule column of a row is checked before the
				// next row starts, and the first failing cell in that order is the one reported.
				for(int iIndex=0; iIndex < vtData.size(); iIndex++)
					for(int iColumnIndex=0; iColumnIndex < vtNeedToValidateColumn.size(); iColumnIndex++)
					{
						ndColumn = (DictionaryNode)vtNeedToValidateColumn.elementAt(iColumnIndex);
						if(!validateTableColumn(parent, tbl, iIndex, ndColumn, data, dic, dicError, interpreter))
						{
							// 若验证错误, 编辑目标表格.
							tbl.editCellAtEx(iIndex, Integer.parseInt(ndColumn.getValue()));
							return false;
						}
					}
			}
		}
		
		// UI.
		else
		{
			String strName = ndField.getValue();
			// The field may be absent from the field list, which leaves cmp null; later focus
			// calls are guarded against that.
			JComponent cmp = 	(JComponent)data.mmapFieldList.get(strName);
			
			// 验证所有相关的面板元件.
			if(cmp instanceof JXPanel)	
				if(!((JXPanel)cmp).validateInput())
					return false;
			
			DictionaryNode ndValidation = ndField.getChildIgnoreCase("Validation");
			if(ndValidation == null) return true;
			
			// Emptiness is tested against "", so getFieldString is expected to return a non-null
			// string.
			String strValue = data.getFieldString(strName);
			boolean bNull = false;
			
			// 先验证是否为空白.
			if(strValue.equals(""))
			{
				bNull = true;
				if(ndValidation.getChildIgnoreCase("Mandatory") != null)
				{
					// 若验证错误, 作用在分页上.
					if(cmp != null) cmp.requestFocus();
					MessageBox.showMessageDialog(parent, getValidationMessage("SME-00002", dic.getStringIgnoreCase(strName), dicError, dic, ndValidation.getChildIgnoreCase("Mandatory")), Global.APP_NAME, JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
			
			// 验证日期是否合法.
			if(cmp != null && cmp instanceof JXDatePlus && !bNull)
			{
				// A date component's own display format is parsed strictly with setLenient(false),
				// so an impossible value such as day 30 of February is rejected rather than rolled
				// into the next month.
				SimpleDateFormat fmt = new SimpleDateFormat(((JXDatePlus)cmp).getFormat());
				fmt.setLenient(false);
				try
				{
					fmt.parse(strValue);
				}
				catch(Exception e)
				{
					if(cmp != null) cmp.requestFocus();
					// This message comes straight from the error dictionary, so a Message entry
					// under the Validation node does not replace it.
					MessageBox.showMessageDialog(parent, dicError.getStringIgnoreCase("SME-00004", dic.getStringIgnoreCase(strName)), Global.APP_NAME, JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
			
			Vector vtValidation = ndValidation.getChildList();
			for(int iIndex=0; iIndex < vtValidation.size(); iIndex++)
			{
				DictionaryNode ndValidationDetail = (DictionaryNode)vtValidation.elementAt(iIndex);
				//若值为空字串,则略过各种验证的程序(除hardEquals),不做检核
				if (bNull && !(ndValidationDetail.mstrName.equalsIgnoreCase("HardEquals")))
					;
				else if(ndValidationDetail.mstrName.equalsIgnoreCase("Mandatory"))
					;
				else if(ndValidationDetail.mstrName.equalsIgnoreCase("RegEx"))
				{
					// Pattern.matches requires the whole value to match, so a pattern of "[0-9]+"
					// rejects "12a" even though it contains digits.
					if(!Pattern.matches(ndValidationDetail.getValue(), strValue))
					{
						// 作用在分页上.
						if(cmp != null) cmp.requestFocus();
						MessageBox.showMessageDialog(parent, getValidationMessage("SME-00004", dic.getStringIgnoreCase(strName), dicError, dic, ndValidationDetail), Global.APP_NAME, JOptionPane.ERROR_MESSAGE);
						return false;
					}
				}
				
				// 验证字符框是否为Date字符格式且是否合法.
				else if(ndValidationDetail.mstrName.equalsIgnoreCase("DateFormat"))
				{
					String strFormat = ndValidationDetail.getValue();
					SimpleDateFormat fmt = null;
					// An empty format falls back to the application-wide date format from Global;
					// an explicit format is parsed strictly.
					if(strFormat.equals(""))
						fmt = Global.FORMAT_DATE();
					else
					{
						fmt = new SimpleDateFormat(strFormat);
						fmt.setLenient(false);
					}
					try
					{
						fmt.parse(strValue);
					}
					catch(Exception e)
					{
						if(cmp != null) cmp.requestFocus();
						MessageBox.showMessageDialog(parent, getValidationMessage("SME-00004", dic.getStringIgnoreCase(strName), dicError, dic, ndValidationDetail), Global.APP_NAME, JOptionPane.ERROR_MESSAGE);
						return false;
					}
				}
				
				// 验证字符框是否为Number字符格式且是否合法.
				else if(ndValidationDetail.mstrName.equalsIgnoreCase("NumberFormat"))
				{
					String strFormat = ndValidationDetail.getValue();
					DecimalFormat fmt = null;
					if(strFormat.equals(""))
						fmt = Global.FORMAT_NUMBER();
					else
					{
						fmt = new DecimalFormat(strFormat);
					}
					try
					{
						// DecimalFormat.parse(String) accepts a value when a number can be read
						// from its beginning, so this check fails only when no leading number is
						// found.
						fmt.parse(strValue);
					}
					catch(Exception e)
					{
						if(cmp != null) cmp.requestFocus();
						MessageBox.showMessageDialog(parent, getValidationMessage("SME-00004", dic.getStringIgnoreCase(strName), dicError, dic, ndValidationDetail), Global.APP_NAME, JOptionPane.ERROR_MESSAGE);
						return false;
					}
				}
				
				// 栏位验证逻辑.
				else if(FormAssistantUtil.isCompareCode(ndValidationDetail.mstrName))
				{
					// A compare rule's value is either a quoted literal or the name of another
					// form field.
					String strCompareValue = ndValidationDetail.getValue();
					String strField = null;
					
					// 比较值.
					if(strCompareValue.startsWith("'") && strCompareValue.endsWith("'") && strCompareValue.length() > 1)
					{
						// Strips the surrounding quotes: "'100'" becomes "100", which is both the
						// compared value and the label shown in the message. The length check
						// keeps a lone "'" from being cut up.
						strCompareValue = strCompareValue.substring(1, strCompareValue.length() - 1);
						strField = strCompareValue;
					}
					
					// 比较栏位.
					else
					{
						// For a field reference, the label comes from the UI dictionary and the
						// compared value is that field's current form data.
						strField = dic.getStringIgnoreCase(strCompareValue);
						strCompareValue = data.getFieldString(strCompareValue);
					}
					// An empty compare value skips the comparison, so the rule passes when the
					// referenced field is blank.
					if(!strCompareValue.equals(""))
					{
						// 如果是日期或数字, 转成该型态; 否则使用泛形的字串比较.
						if(cmp instanceof JXDatePlus)
						{
							String strFormat = ((JXDatePlus)cmp).getFormat();
							if(strCompareValue.equalsIgnoreCase("sysdate"))
							{
								// The keyword "sysdate" is replaced by today's date formatted with
								// the component's format, and the message label becomes the
								// dictionary's "CurrentDate" text.
								strCompareValue = StringUtil.format(new Date(), strFormat);
								strField = DefaultDictionary.getString("CurrentDate");
							}
							
							if(!DateUtil.isDate(strCompareValue, strFormat))
								throw new Exception("Compare value (" + strCompareValue + ") must be a date value, at " + ndValidationDetail.getTrace());
							
							// Date.compareTo gives a negative, zero or positive result, which
							// isValid checks against 0 under the rule's comparison code.
							int iResult = DateUtil.toDate(strValue, strFormat).compareTo(DateUtil.toDate(strCompareValue, strFormat));
							boolean bAllow = FormAssistantUtil.isValid(iResult, 0, ndValidationDetail.mstrName);
							if(!bAllow)
							{
								cmp.requestFocus();
								// SME-00023 takes three parts: the field label, the dictionary
								// text for the comparison code, and the label of the compared
								// value.
								MessageBox.showMessageDialog(	parent, getValidationMessage("SME-00023", new String[] {dic.getStringIgnoreCase(strName), DefaultDictionary.getString(ndValidationDetail.mstrName), strField}, dicError, dic, ndValidationDetail), Global.APP_NAME, JOptionPane.ERROR_MESSAGE);
								return false;
							}
						}
						else if(cmp instanceof JXNumber)
						{
							String strFormat = ((JXNumber)cmp).getNumberFormat();
							if(!NumberUtil.isNumber(strCompareValue, strFormat))
								throw new Exception("Compare value (" + strCompareValue + ") must be a number value, at " + ndValidationDetail.getTrace());
							
							// Both sides are parsed with the component's number format and
							// compared as doubles, so "1,000" and "999" compare by numeric value.
							double dbl1 = NumberUtil.toNumber(strValue, strFormat);
							double dbl2 = NumberUtil.toNumber(strCompareValue, strFormat);
							boolean bAllow = FormAssistantUtil.isValid(dbl1, dbl2, ndValidationDetail.mstrName);
							if(!bAllow)
							{
								cmp.requestFocus();
								MessageBox.showMessageDialog(	parent, getValidationMessage("SME-00023", new String[] {dic.getStringIgnoreCase(strName), DefaultDictionary.getString(ndValidationDetail.mstrName), strField}, dicError, dic, ndValidationDetail), Global.APP_NAME, JOptionPane.ERROR_MESSAGE);
								return false;
							}
						}
						else
						{
							// Plain components take their type from sibling DateFormat or
							// NumberFormat entries in the same Validation node; DateFormat wins
							// when both are present.
							String strFormat = ndValidation.getStringIgnoreCase("DateFormat");
							if(!strFormat.equals(""))
							{
								if(strCompareValue.equalsIgnoreCase("sysdate"))
								{
									strCompareValue = StringUtil.format(new Date(), strFormat);
									strField = DefaultDictionary.getString("CurrentDate");
								}
								
								if(!DateUtil.isDate(strCompareValue, strFormat))
									throw new Exception("Compare value (" + strCompareValue + ") must be a date value, at " + ndValidationDetail.getTrace());
								
								int iResult = DateUtil.toDate(strValue, strFormat).compareTo(DateUtil.toDate(strCompareValue, strFormat));
								boolean bAllow = FormAssistantUtil.isValid(iResult, 0, ndValidationDetail.mstrName);
								if(!bAllow)
								{
									if(cmp != null) cmp.requestFocus();
									MessageBox.showMessageDialog(	parent, getValidationMessage("SME-00023", new String[] {dic.getStringIgnoreCase(strName), DefaultDictionary.getString(ndValidationDetail.mstrName), strField}, dicError, dic, ndValidationDetail), Global.APP_NAME, JOptionPane.ERROR_MESSAGE);
									return false;
								}
							}
							else
							{
								strFormat = ndValidation.getStringIgnoreCase("NumberFormat");
								if(!strFormat.equals(""))
								{
									if(!NumberUtil.isNumber(strCompareValue, strFormat))
										throw new Exception("Compare value (" + strCompareValue + ") must be a number value, at " + ndValidationDetail.getTrace());
									
									double dbl1 = NumberUtil.toNumber(strValue, strFormat);
									double dbl2 = NumberUtil.toNumber(strCompareValue, strFormat);
									boolean bAllow = FormAssistantUtil.isValid(dbl1, dbl2, ndValidationDetail.mstrName);
									if(!bAllow)
									{
										if(cmp != null) cmp.requestFocus();
										MessageBox.showMessageDialog(	parent, getValidationMessage("SME-00023", new String[] {dic.getStringIgnoreCase(strName), DefaultDictionary.getString(ndValidationDetail.mstrName), strField}, dicError, dic, ndValidationDetail), Global.APP_NAME, JOptionPane.ERROR_MESSAGE);
										return false;
									}
								}
								else
								{
									// With no format, the two values are compared as strings, so
									// "9" counts as greater than "10" because '9' sorts after '1'.
									int iResult = strValue.compareTo(strCompareValue);
									boolean bAllow = FormAssistantUtil.isValid(iResult, 0, ndValidationDetail.mstrName);
									if(!bAllow)
									{
										if(cmp != null) cmp.requestFocus();
										MessageBox.showMessageDialog(	parent, getValidationMessage("SME-00023", new String[] {dic.getStringIgnoreCase(strName), DefaultDictionary.getString(ndValidationDetail.mstrName), strField}, dicError, dic, ndValidationDetail), Global.APP_NAME, JOptionPane.ERROR_MESSAGE);
										return false;
									}
								}
							}
						}
					}
				}
				// This is a separate if rather than part of the chain above, so a Custom script
				// also runs when the value is empty.
				if(ndValidationDetail.mstrName.equalsIgnoreCase("Custom"))
				{
					// The field's current text is passed to the script as strValue; the script
					// must return a Boolean, and false means the value is invalid.
					interpreter.addParameter("strValue", strValue);
					
					Object obj = null;
					try
					{
						obj = interpreter.evaluator(ndValidationDetail.getValue());
					}
					catch(Throwable e) {LogUtil.log.error("Error", e); throw new AppException("SME-10017", "", ndValidationDetail.getValue() + "," + e.getMessage());}
					if(obj == null || !(obj instanceof Boolean)) throw new AppException("SME-10017", "", ndValidationDetail.getValue());
					if(!((Boolean)obj).booleanValue())
					{
						if(cmp != null) cmp.requestFocus();
						MessageBox.showMessageDialog(parent, getValidationMessage("SME-00004", dic.getStringIgnoreCase(strName), dicError, dic, ndValidationDetail), Global.APP_NAME, JOptionPane.ERROR_MESSAGE);
						return false;
					}
				}
			}
		}
		return true;
	}
	
	
	/**
	 * 获取详细的验证错误讯息.
	 *
	 * @param strKey	预设错误讯息代码.
	 * @param strPar	栏位名称的错误讯息替代值.
	 * @param dicError	验证讯息字典.
	 * @param dic		主要界面字典.
	 * @param ndValidation	验证节点, 包含自订的错误讯息.
	 */
	public static String getValidationMessage(String strKey, String strPar, Dictionary dicError, Dictionary dic, DictionaryNode ndValidation)
	{
		// A Message entry on the rule node replaces the default text. Its value is looked up as a
		// key in the UI dictionary, and the returned text is used without the field-name
		// parameter.
		String strMessageKey = ndValidation.getStringIgnoreCase("Message", strPar);
		if(strMessageKey == null || strMessageKey.equals(""))
			return dicError.getStringIgnoreCase(strKey, strPar);
		else
			return dic.getStringIgnoreCase(strMessageKey);
	}
	
	/**
	 * Same lookup as above, but with several message parameters; used for SME-00023 comparison
	 * messages.
	 */
	public static String getValidationMessage(String strKey, String[] strPar, Dictionary dicError, Dictionary dic, DictionaryNode ndValidation)
	{
		String strMessageKey = ndValidation.getStringIgnoreCase("Message", strPar);
		if(strMessageKey == null || strMessageKey.equals(""))
			return dicError.getStringIgnoreCase(strKey, strPar);
		else
			return dic.getStringIgnoreCase(strMessageKey);
	}
	
	// 验证单一栏位资料, 如果错误, 显示出错讯息.
	// 注, 传入的栏位索引为模型索引, 而不是表格显示顺序; 验证错误时不设定焦点.
	private static boolean validateTableColumn(Component parent, VectorTable tbl, int iRowIndex, DictionaryNode ndColumn, FormData data, Dictionary dic, Dictionary dicError, ScriptUtil interpreter) throws Exception
	{
		// Columns without a Validation node pass at once, although the caller has already filtered
		// these out.
		DictionaryNode ndValidation = ndColumn.getChildIgnoreCase("Validation");
		if(ndValidation == null) return true;
		
		// The column node's value is a model index, so the check still finds the right column
		// after the user moves columns on screen.
		int iModelIndex = Integer.parseInt(ndColumn.getValue());
		VectorTableColumn col = tbl.getColumnEx(iModelIndex);
		JComponent cmp = col.getEditorComponent();
		
		Vector vtRow = tbl.getRow(iRowIndex);
		// The cell is read from the row vector by model index, so its position matches the data
		// rather than the on-screen column order.
		Object objValue = vtRow.elementAt(col.getModelIndex());
		
		boolean bNull = false;
		
		// 先验证是否为空白.
		if(objValue == null || objValue.equals(""))
		{
			bNull = true;
			if(ndValidation.getChildIgnoreCase("Mandatory") != null)
			{
				// Column messages use the column header text as the field label instead of a
				// dictionary lookup.
				MessageBox.showMessageDialog(parent, getValidationMessage("SME-00002", (String)col.getHeaderValue(), dicError, dic, ndValidation.getChildIgnoreCase("Mandatory")), Global.APP_NAME, JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		
		// 验证日期是否合法.
		if(cmp != null && cmp instanceof JXDatePlus && !bNull)
		{
			// The date check uses the column editor's format, so it applies only when the editor
			// is a JXDatePlus.
			SimpleDateFormat fmt = new SimpleDateFormat(((JXDatePlus)cmp).getFormat());
			fmt.setLenient(false);
			try
			{
				fmt.parse(StringUtil.nvl(objValue, ""));
			}
			catch(Exception e)
			{
				MessageBox.showMessageDialog(parent, dicError.getStringIgnoreCase("SME-00004", (String)col.getHeaderValue()), Global.APP_NAME, JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		
		Vector vtValidation = ndValidation.getChildList();
		for(int iIndex=0; iIndex < vtValidation.size(); iIndex++)
		{
			DictionaryNode ndValidationDetail = (DictionaryNode)vtValidation.elementAt(iIndex);
			//若值为空字串,则略过各种验证的程序(除hardEquals),不做检核
			if (bNull && !(ndValidationDetail.mstrName.equalsIgnoreCase("HardEquals")))
				;
			else if(ndValidationDetail.mstrName.equalsIgnoreCase("Mandatory"))
				;
			else if(ndValidationDetail.mstrName.equalsIgnoreCase("RegEx"))
			{
				if(!Pattern.matches(ndValidationDetail.getValue(), StringUtil.nvl(objValue, "")))
				{
					MessageBox.showMessageDialog(parent, getValidationMessage("SME-00004", (String)col.getHeaderValue(), dicError, dic, ndValidationDetail), Global.APP_NAME, JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
			
			// 验证字符框是否为Date字符格式且是否合法.
			else if(ndValidationDetail.mstrName.equalsIgnoreCase("DateFormat"))
			{
				String strFormat = ndValidationDetail.getValue();
				SimpleDateFormat fmt = null;
				if(strFormat.equals(""))
					fmt = Global.FORMAT_DATE();
				else
				{
					fmt = new SimpleDateFormat(strFormat);
					fmt.setLenient(false);
				}
				try
				{
					fmt.parse(StringUtil.nvl(objValue, ""));
				}
				catch(Exception e)
				{
					MessageBox.showMessageDialog(parent, getValidationMessage("SME-00004", (String)col.getHeaderValue(), dicError, dic, ndValidationDetail), Global.APP_NAME, JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
			
			// 验证字符框是否为Number字符格式且是否合法.
			else if(ndValidationDetail.mstrName.equalsIgnoreCase("NumberFormat"))
			{
				String strFormat = ndValidationDetail.getValue();
				DecimalFormat fmt = null;
				if(strFormat.equals(""))
					fmt = Global.FORMAT_NUMBER();
				else
				{
					fmt = new DecimalFormat(strFormat);
				}
				try
				{
					fmt.parse(StringUtil.nvl(objValue, ""));
				}
				catch(Exception e)
				{
					MessageBox.showMessageDialog(parent, getValidationMessage("SME-00004", (String)col.getHeaderValue(), dicError, dic, ndValidationDetail), Global.APP_NAME, JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
			
			// 栏位验证逻辑.
			else if(FormAssistantUtil.isCompareCode(ndValidationDetail.mstrName))
			{
				String strCompareValue = ndValidationDetail.getValue();
				String strField = null;
				
				// 比较值.
				if(strCompareValue.startsWith("'") && strCompareValue.endsWith("'") && strCompareValue.length() > 1)
				{
					strCompareValue = strCompareValue.substring(1, strCompareValue.length() - 1);
					strField = strCompareValue;
				}
				
				// 比较栏位.
				else
				{
					// The "Column." prefix compares against another cell in the same row. The
					// length test requires a name after the seven-character prefix, so
					// "Column.Amount" reads the "Amount" column, while "Column." on its own is
					// treated as a form field name.
					if(strCompareValue.length() > 7 && strCompareValue.startsWith("Column."))
					{
						strCompareValue = strCompareValue.substring(7, strCompareValue.length());
						strField = dic.getStringIgnoreCase(strCompareValue);
						VectorTableColumn colCompare = tbl.getColumn(strCompareValue);
						// The other cell is read from the same row vector by its model index, and
						// null is turned into "".
						strCompareValue = StringUtil.nvl(vtRow.elementAt(colCompare.getModelIndex()), "");
					}
					else
					{
						strField = dic.getStringIgnoreCase(strCompareValue);
						strCompareValue = data.getFieldString(strCompareValue);
					}
				}
				// As for UI fields, an empty compare value, such as a blank referenced cell, skips
				// the comparison.
				if(!strCompareValue.equals(""))
				{
					// 如果是日期或数字, 转成该型态; 否则使用泛形的字串比较.
					if(cmp instanceof JXDatePlus)
					{
						String strFormat = ((JXDatePlus)cmp).getFormat();
						if(strCompareValue.equalsIgnoreCase("sysdate"))
						{
							strCompareValue = StringUtil.format(new Date(), strFormat);
							strField = DefaultDictionary.getString("CurrentDate");
						}
						
						if(!DateUtil.isDate(strCompareValue, strFormat))
							throw new Exception("Compare value (" + strCompareValue + ") must be a date value, at " + ndValidationDetail.getTrace());
						
						int iResult = DateUtil.toDate(StringUtil.nvl(objValue, ""), strFormat).compareTo(DateUtil.toDate(strCompareValue, strFormat));
						boolean bAllow = FormAssistantUtil.isValid(iResult, 0, ndValidationDetail.mstrName);
						if(!bAllow)
						{
							MessageBox.showMessageDialog(	parent, getValidationMessage("SME-00023", new String[] {(String)col.getHeaderValue(), DefaultDictionary.getString(ndValidationDetail.mstrName), strField}, dicError, dic, ndValidationDetail), Global.APP_NAME, JOptionPane.ERROR_MESSAGE);
							return false;
						}
					}
					else if(cmp instanceof JXNumber)
					{
						String strFormat = ((JXNumber)cmp).getNumberFormat();
						if(!NumberUtil.isNumber(strCompareValue, strFormat))
							throw new Exception("Compare value (" + strCompareValue + ") must be a number value, at " + ndValidationDetail.getTrace());
						
						double dbl1 = NumberUtil.toNumber(StringUtil.nvl(objValue, ""), strFormat);
						double dbl2 = NumberUtil.toNumber(strCompareValue, strFormat);
						boolean bAllow = FormAssistantUtil.isValid(dbl1, dbl2, ndValidationDetail.mstrName);
						if(!bAllow)
						{
							MessageBox.showMessageDialog(	parent, getValidationMessage("SME-00023", new String[] {(String)col.getHeaderValue(), DefaultDictionary.getString(ndValidationDetail.mstrName), strField}, dicError, dic, ndValidationDetail), Global.APP_NAME, JOptionPane.ERROR_MESSAGE);
							return false;
						}
					}
					else
					{
						String strFormat = ndValidation.getStringIgnoreCase("DateFormat");
						if(!strFormat.equals(""))
						{
							if(strCompareValue.equalsIgnoreCase("sysdate"))
							{
								strCompareValue = StringUtil.format(new Date(), strFormat);
								strField = DefaultDictionary.getString("CurrentDate");
							}
							
							if(!DateUtil.isDate(strCompareValue, strFormat))
								throw new Exception("Compare value (" + strCompareValue + ") must be a date value, at " + ndValidationDetail.getTrace());
							
							int iResult = DateUtil.toDate(StringUtil.nvl(objValue, ""), strFormat).compareTo(DateUtil.toDate(strCompareValue, strFormat));
							boolean bAllow = FormAssistantUtil.isValid(iResult, 0, ndValidationDetail.mstrName);
							if(!bAllow)
							{
								MessageBox.showMessageDialog(	parent, getValidationMessage("SME-00023", new String[] {(String)col.getHeaderValue(), DefaultDictionary.getString(ndValidationDetail.mstrName), strField}, dicError, dic, ndValidationDetail), Global.APP_NAME, JOptionPane.ERROR_MESSAGE);
								return false;
							}
						}
						else
						{
							strFormat = ndValidation.getStringIgnoreCase("NumberFormat");
							if(!strFormat.equals(""))
							{
								if(!NumberUtil.isNumber(strCompareValue, strFormat))
									throw new Exception("Compare value (" + strCompareValue + ") must be a number value, at " + ndValidationDetail.getTrace());
								
								double dbl1 = NumberUtil.toNumber(StringUtil.nvl(objValue, ""), strFormat);
								double dbl2 = NumberUtil.toNumber(strCompareValue, strFormat);
								boolean bAllow = FormAssistantUtil.isValid(dbl1, dbl2, ndValidationDetail.mstrName);
								if(!bAllow)
								{
									MessageBox.showMessageDialog(	parent, getValidationMessage("SME-00023", new String[] {(String)col.getHeaderValue(), DefaultDictionary.getString(ndValidationDetail.mstrName), strField}, dicError, dic, ndValidationDetail), Global.APP_NAME, JOptionPane.ERROR_MESSAGE);
									return false;
								}
							}
							else
							{
								int iResult = StringUtil.nvl(objValue, "").compareTo(strCompareValue);
								boolean bAllow = FormAssistantUtil.isValid(iResult, 0, ndValidationDetail.mstrName);
								if(!bAllow)
								{
									MessageBox.showMessageDialog(	parent, getValidationMessage("SME-00023", new String[] {(String)col.getHeaderValue(), DefaultDictionary.getString(ndValidationDetail.mstrName), strField}, dicError, dic, ndValidationDetail), Global.APP_NAME, JOptionPane.ERROR_MESSAGE);
									return false;
								}
							}
						}
					}
				}
			}
			if(ndValidationDetail.mstrName.equalsIgnoreCase("Custom"))
			{
				// The script receives the cell text as strValue and the row index and model column
				// index as a two-element int array in objParameter.
				interpreter.addParameter("strValue", StringUtil.nvl(objValue, ""));
				interpreter.addParameter("objParameter", new int[]{iRowIndex, iModelIndex});
				Object obj = null;
				try
				{
					obj = interpreter.evaluator(ndValidationDetail.getValue());
				}
				catch(Throwable e) {LogUtil.log.error("Error", e); throw new AppException("SME-10017", "", ndValidationDetail.getValue() + "," + e.getMessage());}
				if(obj == null || !(obj instanceof Boolean)) throw new AppException("SME-10017", "", ndValidationDetail.getValue());
				// The script's result is returned directly, so rules listed after a Custom rule in
				// the same column are not checked.
				return ((Boolean)obj).booleanValue();
			}
		}
		return true;
	}
	
	
	/**
	 * 验证输入栏位的资料正确性.
	 *
	 * @param parent	错误讯息归属对象.
	 * @param data		内存栏位资料集合.
	 * @param dic		字典.
	 * @param config	UI配置档.
	 * @param dicError	验证错误讯息字典.
	 *
	 * @return	验证成功返回 true, 否则 false.
	 */
	public static boolean validate(Component parent, FormData data, Dictionary config, Dictionary dic, Dictionary dicError) throws Exception
	{
		// Without a Field section there is nothing to check, and validation passes.
		DictionaryNode ndField = config.getChildIgnoreCase("Field");
		if(ndField != null)
		{
			// One interpreter is built per call and shared by every field, so script parameters
			// carry over from one field to the next.
			ScriptUtil interpreter = createValidationInterpreter(parent, data, config, dic, dicError);
			
			Vector vtField = ndField.getChildList();
			// Fields are checked in configuration order, and the first failure stops the run after
			// its dialog has been shown.
			for(int iIndex=0; iIndex < vtField.size(); iIndex++)
				if(!validateField(parent, (DictionaryNode)vtField.elementAt(iIndex), data, dic, dicError, interpreter)) return false;
		}
		return true;
	}
	
	
	/**
	 * 验证输入指定栏位的资料正确性.
	 *
	 * @param parent	错误讯息归属对象.
	 * @param data		内存栏位资料集合.
	 * @param dic		字典.
	 * @param config	UI配置档.
	 * @param dicError	验证错误讯息字典.
	 * @param strFieldList	容许验证的栏位.
	 *
	 * @return	验证成功返回 true, 否则 false.
	 */
	public static boolean validate(Component parent, FormData data, Dictionary config, Dictionary dic, Dictionary dicError, String[] strFieldList) throws Exception
	{
		// Uses the same Field section as the full validate, but checks only the listed fields.
		DictionaryNode ndField = config.getChildIgnoreCase("Field");
		if(ndField != null)
		{
			ScriptUtil interpreter = createValidationInterpreter(parent, data, config, dic, dicError);
			// Fields are validated in the order of strFieldList, not configuration order, and a
			// name listed twice is validated twice.
			for(int iIndex=0; iIndex < strFieldList.length; iIndex++)
			{
				Vector vt = ndField.getChildList();
				int iChildIndex=0;
				for(;iChildIndex < vt.size(); iChildIndex++)
				{
					DictionaryNode ndChild = (DictionaryNode)vt.elementAt(iChildIndex);
					// Each name is matched case-insensitively against the field node's value by a
					// linear search of the field list.
					if(ndChild.getValue().equalsIgnoreCase(strFieldList[iIndex]))
						break;
				}
				
				// 检查是否找到栏位.
				if(iChildIndex >= vt.size())
					throw new Exception("Field '" + strFieldList[iIndex] + "' not found in field list, at " + ndField.getTrace());
				
				DictionaryNode nd = (DictionaryNode)vt.elementAt(iChildIndex);
				if(!validateField(parent, nd, data, dic, dicError, interpreter)) return false;
			}
		}
		return true;
	}
	
	/**
	 * 验证指定栏位以外的资料正确性.
	 *
	 * @param parent	错误讯息归属对象.
	 * @param data		内存栏位资料集合.
	 * @param dic		字典.
	 * @param config	UI配置档.
	 * @param dicError	验证错误讯息字典.
	 * @param strFieldList	排除验证的栏位.
	 *
	 * @return	验证成功返回 true, 否则 false.
	 */
	public static boolean validateExclude(Component parent, FormData data, Dictionary config, Dictionary dic, Dictionary dicError, String[] strFieldList) throws Exception
	{
		DictionaryNode ndField = config.getChildIgnoreCase("Field");
		if(ndField != null)
		{
			ScriptUtil interpreter = createValidationInterpreter(parent, data, config, dic, dicError);
			
			Vector vtField = ndField.getChildList();
			for(int iIndex=0; iIndex < vtField.size(); iIndex++)
			{
				DictionaryNode ndChild = (DictionaryNode)vtField.elementAt(iIndex);
				// The && short-circuits, so validateField is never called for excluded names; the
				// rest are checked in configuration order.
				if((CollectionUtil.indexOf(strFieldList, ndChild.getValue()) < 0) && (!validateField(parent, ndChild, data, dic, dicError, interpreter))) return false;
			}
		}
		return true;
	}
}
