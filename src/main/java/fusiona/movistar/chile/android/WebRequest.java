package fusiona.movistar.chile.android;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WebRequest {

	public static final String ENCODING = "UTF-8";
	private static final int DEFAULT_NUMBER_INTENT = 3;
	/**
	 * 
	 * @param url_String Page address for web request
	 * @param out Object created to store the content of the page
	 * @return null
	 */
	public static String retrieveRequest(String url_String, FileOutputStream out)
			throws Exception {
		return retrieveRequest(url_String, out, DEFAULT_NUMBER_INTENT);
	}

	private static String retrieveRequest(String webaddress, FileOutputStream os, int intentos)
			throws Exception {
		try {
			
			URL url = new URL(webaddress);
			HttpURLConnection uc = (HttpURLConnection) url.openConnection();
			uc.setDoInput(true);
			// Nothing is sent, so the request stays a GET.
			uc.setDoOutput(false);
			String ret = null;
			// Retry while the response is not OK and attempts remain
			if (uc.getResponseCode() != 200 && intentos > 1) {
				// Each retry opens a new connection with one attempt fewer. With the default of 3,
				// the address is requested at most three times, and the last response is read
				// whatever its status.
				ret = retrieveRequest(webaddress, os, intentos - 1);
			} else {
				try {
					InputStream raw = uc.getInputStream();

					byte[] buffer = new byte[128];
					int numRead;

					while ((numRead = raw.read(buffer)) > 0) {
						os.write(buffer, 0, numRead);
					}
					try {
						raw.close();
						// The caller's stream is closed here once the body is copied, so it cannot
						// be written to again.
						os.close();
					} catch (IOException e) {

					}
				} finally {
					if (uc.getErrorStream() != null) {
						uc.getErrorStream().close();
					}
					uc.disconnect();
				}
			}
			// Always null, because every call in the retry chain returns null.
			return ret;
		} catch (Exception ex) {

			throw ex;
		}
	}

}
