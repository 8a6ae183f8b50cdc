/*
 * Sends a plain-text mail through the mail session supplied by ServiceLocator. setFrom() takes the
 * sender from the session's own properties. The address string may list several comma-separated
 * recipients and is parsed non-strictly, and any failure propagates to the caller.
 */
package com.solvovex.util;

import java.util.Date;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class Mail {
	private Mail() {
	}


	/**
	 * @param subject
	 *            邮件主题
	 * @param text
	 *            邮件正文
	 * @param address
	 *            收件人邮箱 如：user1@mail.example,user2@mail.example
	 * @throws Exception
	 */
	public static void send(String subject, String text, String address)
			throws Exception {
		Session session = ServiceLocator.getMailSession();
		MimeMessage m = new MimeMessage(session);
		m.setFrom();
		InternetAddress[] addresss = InternetAddress.parse(address, false);
		m.setRecipients(Message.RecipientType.TO, addresss);
		m.setSubject(subject);
		m.setSentDate(new Date());
		m.setText(text);
		Transport.send(m);
	}
}
