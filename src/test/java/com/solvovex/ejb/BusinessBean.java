/*
 * Session bean for the broker tests: two methods build fixed DataObject results, and refuse
 * registers a transaction callback and then throws an AppException so a test can see how the
 * container ended the transaction. Its lifecycle methods do nothing.
 */
package com.solvovex.ejb;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.InitialContext;
import javax.transaction.Synchronization;
import javax.transaction.TransactionSynchronizationRegistry;

import com.solvovex.util.AppException;
import com.solvovex.util.DataObject;
import com.solvovex.util.DataStore;

/**
 * A small application bean, deployed as SolvovexSecurity and as SysCodeInfo.
 */
public class BusinessBean implements SessionBean {
    /** status of the last transaction that refuse() took part in */
    public static volatile int lastStatus = -1;

    public void ejbCreate() {
    }

    public DataObject getAllFunction(DataObject paraIn) throws Exception {
        DataStore functions = new DataStore();
        functions.put(0, "functionId", "F01");
        functions.put(0, "functionName", "查询");
        functions.put(0, "description", "query");
        DataObject out = new DataObject();
        out.put("functions", functions);
        return out;
    }

    public DataObject getConentsByCode(DataObject paraIn) throws Exception {
        DataStore result = new DataStore();
        // codetype 5 gives code "05" and content "类型5"; the tests check the "05" and "03" forms.
        result.put(0, "code", "0" + paraIn.getInt("codetype"));
        result.put(0, "content", "类型" + paraIn.getInt("codetype"));
        DataObject out = new DataObject();
        out.put("result", result);
        return out;
    }

    public DataObject refuse(DataObject paraIn) throws Exception {
        TransactionSynchronizationRegistry tx = (TransactionSynchronizationRegistry)
                new InitialContext().lookup("java:comp/TransactionSynchronizationRegistry");
        // The interposed synchronization gets afterCompletion once the transaction ends, with its
        // final status such as Status.STATUS_ROLLEDBACK, and stores it in lastStatus for the test
        // to read.
        tx.registerInterposedSynchronization(new Synchronization() {
            public void beforeCompletion() {
            }

            public void afterCompletion(int status) {
                lastStatus = status;
            }
        });
        // Always throws, so the callback registered above records only how the container ended the
        // transaction after this exception.
        throw new AppException("余额不足");
    }

    public void setSessionContext(SessionContext ctx) {
    }

    public void ejbRemove() {
    }

    public void ejbActivate() {
    }

    public void ejbPassivate() {
    }
}
