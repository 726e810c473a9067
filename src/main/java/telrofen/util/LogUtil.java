/*
 * Holds one shared Apache Commons Logging log obtained under the name "telrofen".
 */
package telrofen.util;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LogUtil
{
    public static Log log = LogFactory.getLog("telrofen");
}
