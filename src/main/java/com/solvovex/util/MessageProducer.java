/*
 * Delivers a DataObject as a JMS object message, either sent to a named queue or published to a
 * named topic. Both paths take the one connection factory from ServiceLocator, cast it to the
 * queue or topic factory type, and look up the destination through ServiceLocator. Each call opens
 * its own connection and a non-transacted, auto-acknowledge session. The connection is closed in
 * finally, so it is released even when sending fails.
 */
package com.solvovex.util;

import javax.jms.Message;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;

public class MessageProducer
{
	private MessageProducer()
	{
	}
	
	public static void send(String queueName, DataObject paraIn) throws Exception
	{
		// The cast throws ClassCastException if the configured factory is not a
		// QueueConnectionFactory; publish relies on the same factory being a
		// TopicConnectionFactory.
		QueueConnectionFactory qcf = (QueueConnectionFactory) ServiceLocator.getJMSConnectionFactory();
		Queue q = (Queue)ServiceLocator.lookup(queueName);
		QueueConnection qc = qcf.createQueueConnection();
		try
		{
			QueueSession qs = qc.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
			QueueSender sender = qs.createSender(q);
			Message m = qs.createObjectMessage(paraIn);
			sender.send(m);
			// The session is closed before its connection, which is closed on failure too.
			qs.close();
		}
		finally
		{
			qc.close();
		}
	}

    public static void publish(String topicName, DataObject paraIn) throws Exception
    {
        TopicConnectionFactory tcf = (TopicConnectionFactory) ServiceLocator.getJMSConnectionFactory();
        Topic t = (Topic)ServiceLocator.lookup(topicName);
        TopicConnection tc = tcf.createTopicConnection();
        try
        {
            TopicSession ts = tc.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
            TopicPublisher publisher = ts.createPublisher(t);
            Message m = ts.createObjectMessage(paraIn);
            publisher.publish(m);
            ts.close();
        }
        finally
        {
            tc.close();
        }
    }

}
