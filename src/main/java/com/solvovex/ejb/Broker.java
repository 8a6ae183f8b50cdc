/*
 * Remote broker call: runs methodName on the bean named ejbName with sysInfo and paraIn and
 * returns a DataObject.
 */
package com.solvovex.ejb;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

import com.solvovex.util.DataObject;

/**
 * Broker的远程接口,Delegate通过它调用业务bean
 */
public interface Broker extends EJBObject
{
    DataObject run(String ejbName, String methodName, DataObject sysInfo,
                   DataObject paraIn) throws Exception, RemoteException;
}
