/*
 * Tests mail and JMS sending that go through ServiceLocator lookups. Each test binds its own
 * objects into the initial context, under names from PropertyManager or fixed names, and then
 * calls Mail or MessageProducer. A GreenMail SMTP server on a free port and an in-process ActiveMQ
 * broker receive what is sent, and each is stopped in finally. bind clears the ServiceLocator
 * cache after every binding, so the next lookup returns the new object and not one cached by an
 * earlier test.
 */
package com.solvovex.util;

import java.util.Properties;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.MessageConsumer;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.Session;
import javax.jms.Topic;
import javax.mail.internet.MimeMessage;
import javax.naming.Context;
import javax.naming.NamingException;

import junit.framework.TestCase;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.command.ActiveMQQueue;
import org.apache.activemq.command.ActiveMQTopic;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * Mail through an SMTP server and JMS through a broker, both on 127.0.0.1, found by ServiceLocator
 * under the names of solvovex.properties.
 */
public class TestMessaging extends TestCase {
    /**
     * Unbinding first lets a name left over from another test be replaced. The NamingException for
     * a name not yet bound is ignored.
     */
    private static void bind(String name, Object o) throws Exception {
        Context ctx = ServiceLocator.getInitialContext();
        try {
            ctx.unbind(name);
        } catch (NamingException e) {
        }
        ctx.bind(name, o);
        ServiceLocator.clearCache();
    }

    public void testSendMail() throws Exception {
        GreenMail smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        smtp.start();
        try {
            Properties p = new Properties();
            p.setProperty("mail.smtp.host", "127.0.0.1");
            p.setProperty("mail.smtp.port", String.valueOf(smtp.getSmtp().getPort()));
            p.setProperty("mail.from", "app@localhost");
            Context ctx = ServiceLocator.getInitialContext();
            try {
                // The subcontext survives between tests, so a second createSubcontext fails and
                // the error is ignored.
                ctx.createSubcontext("mail");
            } catch (NamingException e) {
            }
            bind(PropertyManager.getProperty("MailSession"), javax.mail.Session.getInstance(p));

            // Two recipients are given in one comma-separated string.
            Mail.send("月报", "正文 text", "a@localhost, b@localhost");
            Mail.send("second", "two", "a@localhost");

            // one copy for each recipient
            MimeMessage[] got = smtp.getReceivedMessages();
            // 2 copies of the first mail plus 1 of the second make 3.
            assertEquals(3, got.length);
            int reports = 0;
            for (int i = 0; i < got.length; i++) {
                if ("月报".equals(got[i].getSubject())) {
                    reports++;
                    assertEquals("正文 text", got[i].getContent());
                    assertEquals("app@localhost", got[i].getFrom()[0].toString());
                    // Each copy of the report still lists both recipients in its headers.
                    assertEquals(2, got[i].getAllRecipients().length);
                }
            }
            assertEquals(2, reports);
        } finally {
            smtp.stop();
        }
    }

    interface AccountHome {
    }

    public void testLookupCacheAndHome() throws Exception {
        bind("TestMessaging$Account", "first");
        // lookupHome with the AccountHome interface returns the object bound as
        // TestMessaging$Account.
        assertEquals("first", ServiceLocator.lookupHome(AccountHome.class));
        // rebind goes around bind, so the ServiceLocator cache is not cleared. The plain lookup
        // still returns the cached "first", while the lookup with false reads the context and gets
        // "second".
        ServiceLocator.getInitialContext().rebind("TestMessaging$Account", "second");
        assertEquals("first", ServiceLocator.lookup("TestMessaging$Account"));
        assertEquals("second", ServiceLocator.lookup("TestMessaging$Account", false));
        ServiceLocator.clearCache();
        assertEquals("second", ServiceLocator.lookup("TestMessaging$Account"));
    }

    public void testQueueAndTopic() throws Exception {
        BrokerService broker = new BrokerService();
        broker.setPersistent(false);
        broker.setUseJmx(false);
        broker.setBrokerName("solvovex");
        broker.start();
        Connection c = null;
        try {
            // create=false attaches to the broker started above by its name, solvovex, and does
            // not start a new one. Trusting all packages lets the DataObject inside an
            // ObjectMessage be deserialized.
            ActiveMQConnectionFactory cf = new ActiveMQConnectionFactory("vm://solvovex?create=false");
            cf.setTrustAllPackages(true);
            bind(PropertyManager.getProperty("JMSConnectionFactory"), cf);
            bind("orders", new ActiveMQQueue("orders"));
            bind("news", new ActiveMQTopic("news"));

            c = cf.createConnection();
            c.start();
            Session s = c.createSession(false, Session.AUTO_ACKNOWLEDGE);
            // The consumers exist before anything is sent because a non-durable topic consumer
            // receives only what is published after it subscribes.
            MessageConsumer queue = s.createConsumer(s.createQueue("orders"));
            MessageConsumer topic = s.createConsumer(s.createTopic("news"));

            DataObject order = new DataObject();
            order.put("id", 7);
            MessageProducer.send("orders", order);
            DataObject news = new DataObject();
            news.put("title", "出版");
            MessageProducer.publish("news", news);

            // Each receive waits up to 5000 ms for the message sent above.
            DataObject gotOrder = (DataObject) ((ObjectMessage) queue.receive(5000)).getObject();
            assertEquals(7, gotOrder.getInt("id"));
            DataObject gotNews = (DataObject) ((ObjectMessage) topic.receive(5000)).getObject();
            assertEquals("出版", gotNews.getString("title"));

            // A send or publish that fails after its connection is open closes that connection.
            bind("broken", new Queue() {
                public String getQueueName() throws JMSException {
                    throw new JMSException("broken");
                }
            });
            bind("brokenNews", new Topic() {
                public String getTopicName() throws JMSException {
                    throw new JMSException("broken");
                }
            });
            // The count already includes the test's own connection c. Equality afterwards means
            // the two failed calls left no extra client behind.
            int open = broker.getBroker().getClients().length;
            try {
                MessageProducer.send("broken", order);
                fail("the queue cannot be resolved");
            } catch (JMSException expected) {
            }
            try {
                MessageProducer.publish("brokenNews", news);
                fail("the topic cannot be resolved");
            } catch (JMSException expected) {
            }
            assertEquals(open, broker.getBroker().getClients().length);
        } finally {
            // c is still null when a step fails before createConnection. Otherwise it is closed
            // before the broker stops.
            if (c != null)
                c.close();
            broker.stop();
        }
    }
}
