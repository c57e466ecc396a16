/*
 * Uploads the app's collected logs by email through the LogUtil library, building its email
 * uploader from the report settings in Preferences. get hands out one shared instance, created on
 * its first call. reportByEmail registers the uploader on first use and then starts the upload.
 */
package com.lorvevio.moblie.yitu.utils;

import com.czm.library.LogUtil;
import com.czm.library.upload.email.EmailReporter;
import com.lorvevio.moblie.yitu.XApplication;
import com.lorvevio.moblie.yitu.data.bean.ReporterBean;

public class Reporter {

    private static Reporter reporter;

    private Reporter() {}

    public static Reporter get() {
        if (reporter == null) {
            reporter = new Reporter();
        }
        return reporter;
    }

    /**
     * With no uploader registered and no usable config, nothing is sent and the next call tries
     * again. Once LogUtil holds an uploader, setup is skipped, so report settings saved later are
     * not read again here.
     */
    public void reportByEmail() {
        if (LogUtil.getInstance().getUpload() == null) {
            if (initEmailReporter()) {
                LogUtil.getInstance().upload(XApplication.getInstance());
            }
        } else {
            LogUtil.getInstance().upload(XApplication.getInstance());
        }
    }

    private boolean initEmailReporter() {
        ReporterBean cfg = Preferences.getReportConfig();
        if (cfg == null) return false;

        EmailReporter logger = new EmailReporter(XApplication.getInstance());
        logger.setReceiver(cfg.getReceiver());
        logger.setSender(cfg.getSender());
        logger.setSendPassword(cfg.getPassword());
        logger.setSMTPHost(cfg.getSmtpHost());
        logger.setPort(cfg.getPort());
        LogUtil.getInstance().setUploadType(logger);
        return true;
    }
}
