/*
 * Logs the start and end of a bean call. On failure it unwraps the exception, logs the underlying
 * cause at a level chosen by its type, and rethrows that cause.
 */
package com.solvovex.util;

public class SimpleDelegate extends Delegate {
    private SimpleDelegate(){
    }

    public SimpleDelegate(Delegate delegate){
        // Construction succeeds only when the given delegate is null or reports no instance;
        // otherwise it throws.
        if(delegate==null || delegate.hasInstance()==false){
            return;
        }
        throw new RuntimeException("Create SimpleDelegate error.Instance already exist.");
    }
    public void runBegin(String ejbName,String methodName,DataObject sysInfo,DataObject paraIn){
        Log4j.info(this,"this is a Simple Delegate! Delegate start.");
    }

    public void runEnd(String ejbName,String methodName,DataObject sysInfo,DataObject paraIn,DataObject result){
        Log4j.info(this,"this is a Simple Delegate! Delegate end.");
    }
    public void doCatch(String ejbName,String methodName,DataObject sysInfo,DataObject paraIn,Exception e)throws Exception{
        Throwable cause=ExceptionUtil.getEncapsulatedException(e);

        // Checked in this order: AppException is logged at info without a stack trace,
        // SysException at warn with one, and any other Exception at error.
        if(cause instanceof AppException){
            Log4j.info(this,"Ejb Name:["+ejbName+"]\tMethod Name:["+methodName+"]\n"+cause.getMessage());

            throw (AppException)cause;
        }else if(cause instanceof SysException){
            Log4j.warn(this,"Ejb Name:["+ejbName+"]\tMethod Name:["+methodName+"]\n"+cause.getMessage(),cause);

            throw (SysException)cause;
        }else if(cause instanceof Exception){
            Log4j.error(this,"Ejb Name:["+ejbName+"]\tMethod Name:["+methodName+"]",e);
            // When unwrapping produced a different object, the underlying cause is logged again
            // with its own trace.
            if (cause!=e) {
                Log4j.error(this,"最终异常为：",cause);
            }

            throw (Exception)cause;
        }else{
            Log4j.error(this,"Ejb Name: "+ejbName+"\tMethod Name: "+methodName,e);

            throw e;
        }
    }
}
