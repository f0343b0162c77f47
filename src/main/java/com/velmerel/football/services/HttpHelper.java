package com.velmerel.football.services;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;

/**
 * The web services' HTTP client: a GET that returns the answer's body.
 */
public class HttpHelper {

	private static final int TIMEOUT = 30000;

	/**
	 * The body of the answer to a GET of url, read as UTF-8. An answer other than 2xx throws
	 * ClientProtocolException; a network failure, IOException.
	 */
	public String performGet(String url) throws ClientProtocolException, IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			int code = connection.getResponseCode();
			if (code < 200 || code >= 300)
				throw new ClientProtocolException("HTTP " + code + " for " + url);
			InputStream in = connection.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1)
					out.write(buffer, 0, n);
				return out.toString("UTF-8");
			} finally {
				in.close();
			}
		} finally {
			connection.disconnect();
		}
	}
}
