/*
 * Static helpers for the server calls. Image uploads and the edit call go through the loopj async
 * client and only log the reply. JSON posts go through one shared Apache HttpClient, and images
 * are fetched with HttpURLConnection and decoded into Bitmaps. The cause operations start one of
 * this package's AsyncTask subclasses, which call back into executaHttpPost or getImage from a
 * background thread.
 */
package com.talrefen.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talrefen.eyesonthecity.Causa;
import com.talrefen.model.HashUser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class ConexaoHttpClient {
	/**
	 * In milliseconds; used for the connect timeout, the socket read timeout and the wait for a
	 * pooled connection.
	 */
	public static final int HTTP_TIMEOUT = 30 * 1000;
	/**
	 * Created on first use by getHttpClient and then reused by every executaHttpPost call.
	 */
	private static HttpClient httpClient;

	private static HttpClient getHttpClient() {
		// Timeouts are applied only when the client is first built; later calls return the same
		// instance as it is.
		if (httpClient == null) {
			httpClient = new DefaultHttpClient();
			final HttpParams httpParams = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, HTTP_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParams, HTTP_TIMEOUT);
			ConnManagerParams.setTimeout(httpParams, HTTP_TIMEOUT);
		}
		return httpClient;
	}

	/**
	 * Uploads the file at the local path urlImage as multipart field image[image], with the
	 * current user hash as auth_token. It returns before the upload finishes, and a successful
	 * reply is only logged.
	 */
	static public void postImage(String url, String urlImage)
			throws FileNotFoundException {

		RequestParams params = new RequestParams();

		params.put("image[image]", new File(urlImage));
		params.put("auth_token", HashUser.getHash());
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(null, url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				Log.e("async", response);
			}
		});
	}

	/**
	 * Same upload, but the token comes from the caller instead of HashUser.
	 */
	static public void postImage(String url, String urlImage, String token)
			throws FileNotFoundException {

		RequestParams params = new RequestParams();

		params.put("image[image]", new File(urlImage));
		params.put("auth_token", token);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(null, url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				Log.e("async", response);

			}
		});

	}

	/**
	 * Variant for callers that already hold a File rather than a path.
	 */
	static public void postImage(String url, File foto, String token)
			throws FileNotFoundException {

		RequestParams params = new RequestParams();

		params.put("image[image]", foto);
		params.put("auth_token", token);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(null, url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				Log.e("async", response);

			}
		});

	}

	/**
	 * Dates in the JSON must be in year-month-day, a literal T, then hours:minutes:seconds, with
	 * no zone; other date forms make Gson fail.
	 */
	public static Causa fromJsonToCause(String response) {
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
				.create();
		return gson.fromJson(response, Causa.class);
	}

	public static void atualizarCausa(String url, Causa causa) {

		// The flag is set here before the task starts and cleared at the end of CausaAsyncTask, so
		// repeated calls for the same cause are ignored while a refresh is running.
		if (!causa.isUpdating()) {
			causa.setUpdating(true);
			RequestParams params = new RequestParams();
			params.put("id", String.valueOf(causa.getId()));

			try {
				CausaAsyncTask causaAsync = new CausaAsyncTask();
				causaAsync.setCausa(causa);
				causaAsync.execute(url);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends the JSON as a UTF-8 body with Content-Type application/json and returns the whole
	 * reply body, with each line followed by the platform line separator. Request and read errors
	 * propagate to the caller.
	 */
	public static String executaHttpPost(URI url, JSONObject parametrosPost)
			throws Exception {
		BufferedReader bufferedReader = null;
		try {
			HttpClient client = getHttpClient();
			HttpPost httpPost = new HttpPost(url);
			StringEntity se = new StringEntity(parametrosPost.toString(),
					"UTF-8");
			httpPost.setEntity(se);
			httpPost.setHeader("Content-Type", "application/json");

			HttpResponse httpResponse = client.execute(httpPost);
			// With no charset given, the reply is decoded using the platform default.
			bufferedReader = new BufferedReader(new InputStreamReader(
					httpResponse.getEntity().getContent()));
			StringBuffer stringBuffer = new StringBuffer("");
			String line = "";
			String ls = System.getProperty("line.separator");
			while ((line = bufferedReader.readLine()) != null) {
				stringBuffer.append(line + ls);
			}
			bufferedReader.close();
			return stringBuffer.toString();

		} finally {
			// Closes the reader on error paths; on success it was already closed, and closing it
			// again has no effect.
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Size folder names placed in the image path by getImage.
	 */
	public static final String IMAGE_SIZE_MEDIUM = "medium";
	public static final String IMAGE_SIZE_LARGE = "large";
	public static final String IMAGE_SIZE_ORIGINAL = "original";
	public static final String IMAGE_SIZE_ICON = "icon";
	public static final String IMAGE_SIZE_THUMB = "thumb";

	public static Bitmap getImage(int idImage, String imageName, String tamanho) {
		String imageURL;

		// zero-pad the id to nine digits, in three groups of three, for the image path
		String idImageStr = String.format("%09d", idImage).replaceAll("(\\d{3})(?=\\d)", "$1/");
		// Example: id 7 with size thumb gives .../000/000/007/thumb/ followed by the image name,
		// and id 1234 gives .../000/001/234/thumb/.
		imageURL = "http://images.example//system/images/images/"
				+ idImageStr + "/" + tamanho + "/" + imageName;

		BitmapFactory.Options bmOptions = new BitmapFactory.Options();

		// A sample size of 1 decodes the image at full resolution.
		bmOptions.inSampleSize = 1;

		return ConexaoHttpClient.LoadIMG(imageURL, bmOptions);
	}

	/**
	 * Every exception, including the one from a null stream, is caught and printed, so callers
	 * receive null whenever the download or decode fails.
	 */
	private static Bitmap LoadIMG(String urlString, BitmapFactory.Options opts) {
		Bitmap bitmap = null;
		try {
			InputStream in = OpenHttpConnection(urlString);
			bitmap = BitmapFactory.decodeStream(in, null, opts);
			in.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	private static InputStream OpenHttpConnection(String strURL)
			throws IOException {
		InputStream inputStream = null;
		URL url = new URL(strURL);
		URLConnection conn = url.openConnection();

		try {
			// The cast holds only for http or https URLs; any other scheme throws here, the
			// exception is caught, and null is returned.
			HttpURLConnection httpConn = (HttpURLConnection) conn;
			httpConn.setRequestMethod("GET");
			httpConn.connect();

			// Any status other than 200 leaves inputStream null, which LoadIMG turns into a null
			// bitmap.
			if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				inputStream = httpConn.getInputStream();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return inputStream;
	}

	/**
	 * Starts ApoiarAsyncTask on url for this cause. execute returns without waiting for
	 * doInBackground, and getResponse is read once right afterwards.
	 */
	public static String apoiarCausa(String url,Causa causa){
		RequestParams params = new RequestParams();
		params.put("id", String.valueOf(causa.getId()));
		String response = null;
		try {
			ApoiarAsyncTask apoiarAsync= new ApoiarAsyncTask();
			apoiarAsync.setCausa(causa);
			apoiarAsync.execute(url);
			response = apoiarAsync.getResponse(); 
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return response;
	}

	/**
	 * Starts a DeleteAsyncTask that posts the auth token to url. It returns before the request
	 * completes, and the reply is not passed back.
	 */
	public static void deleteCausa(String url, Causa causa) {
		RequestParams params = new RequestParams();
		params.put("id", String.valueOf(causa.getId()));
		
		try {
			DeleteAsyncTask deleteAsync= new DeleteAsyncTask();
			deleteAsync.setCausa(causa);
			deleteAsync.execute(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the current user hash as auth_token to url through the async client and logs the reply
	 * on success.
	 */
	public static void editCausa(String url, Causa causa)
			throws FileNotFoundException {
		RequestParams params = new RequestParams();
		params.put("auth_token", HashUser.getHash());
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(null, url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				Log.e("async", response);
			}
		});
	}
}
