// Replacement for the LogReport email uploader, written from this project's calls; hands on to
// Jakarta Mail (Angus) for SMTP. Port 465 means SSL; any other port is plain, with STARTTLS
// when the server offers it.
package com.czm.library.upload.email;

import android.content.Context;

import com.czm.library.upload.ILogUpload;

import java.io.File;
import java.util.List;
import java.util.Properties;

import jakarta.mail.Authenticator;
import jakarta.mail.Message;
import jakarta.mail.PasswordAuthentication;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

public class EmailReporter implements ILogUpload {

    private final String packageName;
    private String receiver;
    private String sender;
    private String password;
    private String host;
    private String port;

    public EmailReporter(Context context) {
        packageName = context.getPackageName();
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setSendPassword(String password) {
        this.password = password;
    }

    public void setSMTPHost(String host) {
        this.host = host;
    }

    public void setPort(String port) {
        this.port = port;
    }

    @Override
    public void sendFile(List<File> files) throws Exception {
        Properties props = new Properties();
        props.put("mail.smtp.host", host);
        props.put("mail.smtp.port", port);
        props.put("mail.smtp.auth", "true");
        if ("465".equals(port)) {
            props.put("mail.smtp.ssl.enable", "true");
        } else {
            props.put("mail.smtp.starttls.enable", "true");
        }
        Session session = Session.getInstance(props, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(sender, password);
            }
        });
        MimeMultipart content = new MimeMultipart();
        MimeBodyPart text = new MimeBodyPart();
        text.setText("Log files of " + packageName + ": " + files.size(), "UTF-8");
        content.addBodyPart(text);
        for (File file : files) {
            MimeBodyPart part = new MimeBodyPart();
            part.attachFile(file);
            content.addBodyPart(part);
        }
        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(sender));
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(receiver));
        message.setSubject("Logs of " + packageName, "UTF-8");
        message.setContent(content);
        Transport.send(message);
    }
}
