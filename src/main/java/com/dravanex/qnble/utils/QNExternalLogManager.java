package com.dravanex.qnble.utils;

/** Holds the external log listener and hands it each written line; without one lines are dropped. */
public class QNExternalLogManager {
    private static final QNExternalLogManager INSTANCE = new QNExternalLogManager();
    private QNExternalLogListener qnExternalLogListener;

    public static QNExternalLogManager getInstance() {
        return INSTANCE;
    }

    public void setQnExternalLogListener(QNExternalLogListener listener) {
        this.qnExternalLogListener = listener;
    }

    public void write(String line) {
        QNExternalLogListener listener = qnExternalLogListener;
        if (listener != null) {
            listener.onExternalLog(line);
        }
    }
}
