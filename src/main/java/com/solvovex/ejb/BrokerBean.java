/*
 * Runs a business session bean, chosen by name and method through reflection, and wraps each call
 * in the broker hooks from AbstractBroker. run first calls runBegin. It then looks up the local
 * home named ejbName plus "Local", creates a bean, invokes methodName with paraIn, removes the
 * bean and calls runEnd. On any exception it marks the container transaction for rollback and
 * hands the exception to doCatch before rethrowing.
 */
package com.solvovex.ejb;

import com.solvovex.util.DataObject;
import com.solvovex.util.ServiceLocator;

import java.lang.reflect.Method;
import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.EJBLocalObject;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * <p>Title: BrokerBean.java</p>
 * <p>Description:
 * 1：业务bean通过此类调用，将相应的参数传递到业务bean中，并完成业务逻辑，
 * 在调用前后由Broker做相应的处理
 *
 * 2：出现错误时，broker中需要
 *　set roll back信息
 * </p>
 */
public abstract class BrokerBean implements SessionBean
{

    public BrokerBean()
    {
    }


    public void ejbCreate() throws CreateException
    {
    }

    public void ejbActivate() throws EJBException, RemoteException
    {
    }

    public void ejbPassivate() throws EJBException, RemoteException
    {
    }

    public void ejbRemove() throws EJBException, RemoteException
    {
    }

    public abstract SessionContext getSessionContext();



    /**
     * run 接口
     * 将sysinfo及业务参数传给相关的业务bean，并调用操作，
     * 在调用前后，分别作相应的处理
     *
     * @param ejbName String ejbName
     * @param methodName String methodName
     * @param sysInfo DataObject
     * @param paraIn DataObject
     * @return DataObject
     * @throws Exception
     */
    public DataObject run(String ejbName, String methodName, DataObject sysInfo,
                          DataObject paraIn) throws Exception
    {

        // runBegin runs outside the try, so an exception from it skips both the rollback and
        // doCatch.
        AbstractBroker broker = AbstractBroker.getInstance();
        broker.runBegin(ejbName, methodName, sysInfo, paraIn);
        try
        {
            Object target = ServiceLocator.lookup(ejbName + "Local");
            Class targetHomeClass = target.getClass();
            // A null parameter list selects the no-argument create method.
            Method createMethod = targetHomeClass.getMethod("create", null);
            Object targetRemote = createMethod.invoke(target, null);
            Class targetClass = targetRemote.getClass();
            Class[] paramType = new Class[] {DataObject.class};
            // The business method must take exactly one DataObject and return a DataObject, or the
            // cast below fails.
            Method method = targetClass.getMethod(methodName, paramType);
            Object[] params = new Object[]{paraIn};
            DataObject result = (DataObject) method.invoke(targetRemote, params);
            ((EJBLocalObject) targetRemote).remove();
            try
            {
                // Failures in runEnd are swallowed so that a finished call still returns its
                // result.
                broker.runEnd(ejbName, methodName, sysInfo, paraIn,
                              result);
            }
            catch (Throwable e1)
            {

            }
            return result;
        }
        catch (Exception e)
        {
            getSessionContext().setRollbackOnly();
            // doCatch may throw its own exception; the original exception is rethrown only if
            // doCatch returns normally.
            broker.doCatch(ejbName, methodName, sysInfo, paraIn, e);
            throw e;
        }

    }
}
