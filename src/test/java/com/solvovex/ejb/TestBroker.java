/*
 * Tests the call path from Delegate and StatelessSessionBeanDelegate into the deployed beans, plus
 * EntitySysCodeFactory, whose labels and values match what getConentsByCode builds. setUp attaches
 * an appender to the root logger and tearDown removes it, and in between it collects every logged
 * message, so tests can assert what the delegates logged. JUnit 3 builds a new instance for each
 * test method, so the message list starts empty each time.
 */
package com.solvovex.ejb;

import java.util.ArrayList;
import java.util.List;

import javax.transaction.Status;

import junit.framework.TestCase;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.apache.struts.util.LabelValueBean;

import com.solvovex.struts.taglib.util.EntitySysCodeFactory;
import com.solvovex.util.AppException;
import com.solvovex.util.DataObject;
import com.solvovex.util.Delegate;
import com.solvovex.util.StatelessSessionBeanDelegate;

/**
 * Calls through Delegate and the broker that embedded OpenEJB deploys.
 */
public class TestBroker extends TestCase {
    /**
     * Only the message text is kept; the logger name and level are dropped.
     */
    private final List messages = new ArrayList();
    private final AppenderSkeleton recorder = new AppenderSkeleton() {
        protected void append(LoggingEvent e) {
            messages.add(String.valueOf(e.getMessage()));
        }

        public void close() {
        }

        // No layout is needed because append reads the raw message.
        public boolean requiresLayout() {
            return false;
        }
    };

    protected void setUp() {
        Logger.getRootLogger().addAppender(recorder);
    }

    protected void tearDown() {
        Logger.getRootLogger().removeAppender(recorder);
    }

    /**
     * Substring match, so a logged message only has to contain text.
     */
    private boolean logged(String text) {
        for (int i = 0; i < messages.size(); i++)
            if (((String) messages.get(i)).indexOf(text) != -1)
                return true;
        return false;
    }

    public void testCallThroughBroker() throws Exception {
        DataObject out = Delegate.getInstance().run("SolvovexSecurity", "getAllFunction", null, new DataObject());
        assertEquals("F01", out.getDataStore("functions").getString(0, "functionId"));
        assertTrue(logged("Delegate start."));
        assertTrue(logged("Delegate end."));
    }

    public void testAppExceptionRollsBack() throws Exception {
        try {
            // refuse always throws, so reaching fail means the exception was lost on the way back.
            Delegate.getInstance().run("SolvovexSecurity", "refuse", null, new DataObject());
            fail("the bean's AppException was lost");
        } catch (AppException e) {
            assertEquals("余额不足", e.getMessage());
        }
        // Set by the bean's transaction callback; a rolled-back status shows the AppException made
        // the container roll back.
        assertEquals(Status.STATUS_ROLLEDBACK, BusinessBean.lastStatus);
        // Both forms of the bean name must appear in the log.
        assertTrue(logged("Ejb Name: SolvovexSecurity"));
        assertTrue(logged("Ejb Name:[SolvovexSecurity]"));
    }

    public void testStatelessSessionBeanDelegate() throws Exception {
        DataObject in = new DataObject();
        in.put("codetype", 5);
        DataObject out = (DataObject) StatelessSessionBeanDelegate.run("SysCodeInfoLocal", "getConentsByCode",
                new Object[] {in});
        assertEquals("05", out.getDataStore("result").getString(0, "code"));
        try {
            // An unknown method must fail with NoSuchMethodException whose message is the bean
            // name and method joined by a dot.
            StatelessSessionBeanDelegate.run("SysCodeInfoLocal", "noSuchMethod", new Object[0]);
            fail("unknown method accepted");
        } catch (NoSuchMethodException e) {
            assertEquals("SysCodeInfoLocal.noSuchMethod", e.getMessage());
        }
    }

    public void testEntitySysCodeFactory() {
        // Code type "3" must come back as one entry with label "类型3" and value "03".
        LabelValueBean[] codes = new EntitySysCodeFactory().getSysCodes("3");
        assertEquals(1, codes.length);
        assertEquals("类型3", codes[0].getLabel());
        assertEquals("03", codes[0].getValue());
    }
}
