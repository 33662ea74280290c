package com.ge.webservices.sslfactory;

import com.ge.gianteagle.utils.GeLog;
import com.ge.gianteagle.utils.Utils;
import com.ge.webservices.pojo.AsyncParams;

import java.io.IOException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Opens the HTTPS connection for a request. The platform's default SSL socket factory is used,
 * so the system trust store decides which servers are trusted. The connection is not yet
 * connected: the caller writes the body (methods 2 and 4) and reads the response.
 */
public class SSLFactoryUtil {

    private static final int DEFAULT_TIMEOUT = 30000;

    /**
     * @return the connection, or null when the URL cannot be opened
     */
    public static HttpsURLConnection createConnection(AsyncParams params) {
        try {
            HttpsURLConnection connection = (HttpsURLConnection) new URL(params.getUrl()).openConnection();
            connection.setSSLSocketFactory((SSLSocketFactory) SSLSocketFactory.getDefault());
            connection.setRequestMethod(params.getRequestMethod() == 2 ? "POST"
                    : params.getRequestMethod() == 4 ? "PUT" : "GET");
            int timeout = params.getTimeout() > 0 ? params.getTimeout() * 1000 : DEFAULT_TIMEOUT;
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            if (params.getHeaderType() == 3) {
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("Accept", "application/json");
            }
            if (params.isSessionRequired()) {
                connection.setRequestProperty("Authorization", "Bearer " + Utils.getSharedPref("access_token", ""));
            }
            if (params.needsQuotientToken()) {
                connection.setRequestProperty("Authorization", "Bearer " + Utils.getSharedPref("quotient_access_token", ""));
            }
            return connection;
        } catch (IOException e) {
            GeLog.logException(e);
            return null;
        }
    }
}
