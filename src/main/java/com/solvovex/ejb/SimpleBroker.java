/*
 * A broker whose begin and end hooks do nothing and whose doCatch logs the failure and always
 * rethrows, after first unwrapping it through ExceptionUtil.
 */
package com.solvovex.ejb;

import com.solvovex.util.AppException;
import com.solvovex.util.DataObject;
import com.solvovex.util.ExceptionUtil;
import com.solvovex.util.Log4j;

/**
 * <p>Title: SimpleBroker</p>
 * <p>Description: 一个简单的Broker，不含任何业务逻辑</p>
 */
public class SimpleBroker extends AbstractBroker
{
    public SimpleBroker()
    {
    }


    public void runBegin(String ejbName, String methodName,
                         DataObject sysInfo, DataObject paraIn)
    {}


    public void runEnd(String ejbName, String methodName, DataObject sysInfo,
                         DataObject paraIn, DataObject result)
    {}


    /**
     * 处理异常信息
     *
     * @param ejbName String
     * @param methodName String
     * @param sysInfo DataObject
     * @param paraIn DataObject
     * @param e Exception
     * @throws Exception
     */
    public void doCatch(String ejbName, String methodName,
                        DataObject sysInfo, DataObject paraIn,
                        Exception e) throws Exception
    {

        Throwable cause = ExceptionUtil.getEncapsulatedException(e);
        // Application exceptions are logged at info level, and the unwrapped cause itself is
        // thrown rather than its wrapper.
        if (cause instanceof AppException)
        {

            Log4j.info(this,"Ejb Name: " + ejbName + "\tMethod Name: " + methodName + "\n"+cause.getMessage(), cause);
            throw (AppException) cause;
        }
        else if (cause instanceof Exception)
        {

            // Logs the wrapper with its stack, adds the cause only when unwrapping changed
            // something, then throws the cause.
            Log4j.error(this, "Ejb Name: " + ejbName + "\tMethod Name: " + methodName, e);
            if (cause != e) Log4j.error(this, "最终异常为：", cause);
            throw (Exception) cause;
        }
        else
        {
            // Reached when the cause is null or a Throwable that is not an Exception, such as an
            // Error, so the original exception is rethrown.
            Log4j.error(this, "Ejb Name: " + ejbName + "\tMethod Name: " + methodName, e);

            throw e;
        }

    }


}
