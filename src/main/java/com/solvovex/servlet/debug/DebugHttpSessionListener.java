/*
 * Logs session creation, with id, isNew, formatted creation time and maximum inactive interval,
 * and session destruction, with id, at info level through Log4j. Each handler catches
 * IllegalStateException, which session methods throw on an invalidated session, so a listener
 * never fails the container's session handling.
 */
package com.solvovex.servlet.debug;

import com.solvovex.util.DateUtil;
import com.solvovex.util.Log4j;

import java.util.Date;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

/**
 * <p>Title: dareboat</p>
 *
 * <p>Description: 监听HttpSession对象的实例化和销毁</p>
 *
 */
public class DebugHttpSessionListener
    implements HttpSessionListener {

    public DebugHttpSessionListener() {
    }

    public void sessionCreated(HttpSessionEvent se) {
        try {
            HttpSession session = se.getSession();
            String sessionId = session.getId();
            boolean isNew = session.isNew();
            long createTime = session.getCreationTime();
            // In seconds; a negative value means the session never times out.
            int maxInactiveInterval = session.getMaxInactiveInterval();
            Log4j.info(this, "new client\n" +
                "sessionId:" + sessionId +
                ",isNew:" + isNew +
                ",createTime:" + DateUtil.formatTimestamp(new Date(createTime)) +
                ",maxInactiveInterval:" + maxInactiveInterval);
        }
        catch (IllegalStateException ex) {
        }

    }

    public void sessionDestroyed(HttpSessionEvent se) {
        try {
            HttpSession session = se.getSession();
            String sessionId = session.getId();
            // Only the id is read, since the session may already be expiring at this point.
            Log4j.info(this, "client disconnect\n" + "sessionId:" + sessionId);
        }
        catch (IllegalStateException ex) {
        }

    }

}
