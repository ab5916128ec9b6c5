package com.FendaNex.barshaloni.util;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends the app's mails through SMTP. The server comes from the system properties
 * barshaloni.smtp.host and barshaloni.smtp.port (Gmail's by default). STARTTLS is used when the
 * server offers it, and the account signs in only when the server offers AUTH.
 */
public class GMailSender {

	private String user = "YOUR_EMAIL@gmail.com";
	private String password = "YOUR_EMAIL_PASSWORD";
	private Session session;

	public GMailSender() {
		Properties props = new Properties();
		props.put("mail.smtp.host", System.getProperty("barshaloni.smtp.host", "smtp.gmail.com"));
		props.put("mail.smtp.port", System.getProperty("barshaloni.smtp.port", "587"));
		props.put("mail.smtp.auth", "true");
		props.put("mail.smtp.starttls.enable", "true");
		session = Session.getInstance(props);
	}

	/**
	 * Sends body with subject from the account to recipient; throws if the server refuses it.
	 */
	public synchronized void sendMail(String subject, String body, String recipient) throws Exception {
		MimeMessage message = new MimeMessage(session);
		message.setFrom(new InternetAddress(user));
		message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipient));
		message.setSubject(subject, "UTF-8");
		message.setText(body, "UTF-8");
		Transport.send(message, user, password);
	}
}
