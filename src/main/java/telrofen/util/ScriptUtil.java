package telrofen.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.codehaus.commons.compiler.CompilerFactoryFactory;
import org.codehaus.commons.compiler.IScriptEvaluator;

/**
 * Runs scripts on a configured evaluator with the parameters bound by name. The values are passed
 * in the order the names were first added, which must be the order of the evaluator's parameters.
 */
public class ScriptUtil
{
    /**
     * Only the first script is cooked on this evaluator. Every later script gets a new evaluator
     * that copies its method signature.
     */
    private IScriptEvaluator mEvaluator;
    private LinkedHashMap mmapParameter = new LinkedHashMap();
    /**
     * Maps script text to the evaluator that cooked it, so running the same text again skips
     * cooking.
     */
    private HashMap mmapCooked = new HashMap();

    public ScriptUtil(IScriptEvaluator evaluator)
    {
        mEvaluator = evaluator;
    }

    public void addParameter(String strName, Object objValue)
    {
        mmapParameter.put(strName, objValue);
    }

    public Object evaluator(String strScript) throws Exception
    {
        IScriptEvaluator se = (IScriptEvaluator)mmapCooked.get(strScript);
        if (se == null)
        {
            se = mEvaluator;
            // An evaluator cooks only one script, so each further script gets a new one set up
            // like the first.
            if (!mmapCooked.isEmpty())
            {
                // mmapCooked is non-empty only after mEvaluator has cooked the first script, so
                // its method signature can be read here.
                Method method = mEvaluator.getMethod();
                se = CompilerFactoryFactory.getDefaultCompilerFactory().newScriptEvaluator();
                se.setDefaultImports(mEvaluator.getDefaultImports());
                se.setReturnType(method.getReturnType());
                se.setParameters((String[])mmapParameter.keySet().toArray(new String[0]), method.getParameterTypes());
                se.setThrownExceptions(method.getExceptionTypes());
            }
            se.cook(strScript);
            mmapCooked.put(strScript, se);
        }
        try
        {
            // Re-adding an existing name replaces its value but keeps its position in the
            // LinkedHashMap, so the argument order stays the same.
            return se.evaluate(mmapParameter.values().toArray());
        }
        catch (InvocationTargetException e)
        {
            // Callers get the script's own exception instead of the reflection wrapper. If the
            // cause is not an Exception, the wrapper is rethrown.
            throw (e.getCause() instanceof Exception) ? (Exception)e.getCause() : e;
        }
    }
}
