/*
 * Broker bean that keeps the SessionContext the container passes in, so getSessionContext() can
 * return it later.
 */
package com.solvovex.ejb;

import javax.ejb.SessionContext;

/**
 * 容器创建的Broker:保存容器交给它的SessionContext,其余由BrokerBean完成
 */
public class StatelessBrokerBean extends BrokerBean
{
    /**
     * Null until the container calls setSessionContext.
     */
    private SessionContext sessionContext;

    public void setSessionContext(SessionContext sessionContext)
    {
        this.sessionContext = sessionContext;
    }

    public SessionContext getSessionContext()
    {
        return sessionContext;
    }
}
