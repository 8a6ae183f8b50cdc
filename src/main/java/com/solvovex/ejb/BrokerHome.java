/*
 * Remote home interface whose create() hands out a Broker stub.
 */
package com.solvovex.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Broker的远程Home接口,以System.EJB.broker.JNDI指定的名字发布
 */
public interface BrokerHome extends EJBHome
{
    Broker create() throws CreateException, RemoteException;
}
