/*
 * Holds five values set once in the constructor; with no setters, changed settings need a new
 * instance.
 */
package com.lorvevio.moblie.yitu.data.bean;

/**
 * Mail settings for sending the log report.
 */
public class ReporterBean {
    private String receiver;
    private String sender;
    private String password;
    private String smtpHost;
    /**
     * Kept as text; nothing here checks that it is numeric.
     */
    private String port;

    public ReporterBean(String receiver, String sender, String password, String smtpHost, String port) {
        this.receiver = receiver;
        this.sender = sender;
        this.password = password;
        this.smtpHost = smtpHost;
        this.port = port;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getSender() {
        return sender;
    }

    public String getPassword() {
        return password;
    }

    public String getSmtpHost() {
        return smtpHost;
    }

    public String getPort() {
        return port;
    }
}
