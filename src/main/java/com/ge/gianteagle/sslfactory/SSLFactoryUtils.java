package com.ge.gianteagle.sslfactory;

import com.ge.gianteagle.utils.GeLog;
import com.ge.webservices.pojo.AsyncParams;
import com.ge.webservices.sslfactory.SSLFactoryUtil;

import java.io.DataOutputStream;
import java.io.IOException;

import javax.net.ssl.HttpsURLConnection;

/**
 * Connections for SecuredRequestAsyncTask: as SSLFactoryUtil, but a POST or PUT body is written
 * here, so the caller only reads the response.
 */
public class SSLFactoryUtils {

	/**
	 * @return the connection, or null when it cannot be opened or the body cannot be sent
	 */
	public static HttpsURLConnection createConnection(AsyncParams request) {
		HttpsURLConnection connection = SSLFactoryUtil.createConnection(request);
		if (connection != null && request.getBody() != null
				&& (request.getRequestMethod() == 2 || request.getRequestMethod() == 4)) {
			DataOutputStream out = null;
			try {
				connection.setDoOutput(true);
				out = new DataOutputStream(connection.getOutputStream());
				out.write(request.getBody().getBytes("UTF-8"));
				out.flush();
				out.close();
			} catch (IOException e) {
				GeLog.logException(e);
				if (out != null) {
					try {
						out.close();
					} catch (IOException ignored) {
					}
				}
				connection.disconnect();
				return null;
			}
		}
		return connection;
	}

	/**
	 * A GET of the given URL, carrying the user's access token when authenticate is true.
	 */
	public static HttpsURLConnection createConnection(String url, boolean authenticate) {
		AsyncParams request = new AsyncParams(url);
		if (authenticate) {
			request.authenticate();
		}
		return createConnection(request);
	}
}
