/*
 * Sends JSON to a remote service and reads JSON or files back over HTTP. The three post methods
 * build their address by appending the given path to Globals.SERVICES_URL, POST the JSON body, and
 * read the response only when the status is 200. getJsonUrl and getJsonObject take a complete URL
 * and issue a GET (the HttpURLConnection default) with the same headers and timeouts. Each method
 * catches its own exceptions, prints them, and signals failure with null or false rather than
 * throwing. downloadFile uses Apache HttpClient instead and hands the stream to
 * FileHelper.saveFile, as postJSONFile does with a reader.
 */
package br.com.garlavio.cbsoja.helpers;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class HttpHelper {

	public HttpHelper() {
	}

	/**
	 * Returns the parsed response, replaced by the object inside "d" when that field is present
	 * and not JSON null, otherwise the whole response as-is. Returns null on a non-200 status, on
	 * any I/O or parse failure, or when the URL cannot be built.
	 */
	public JSONObject postJSON(String url, JSONObject json) {
		JSONObject result = null;
		try {
			// For example, a base B and url "login" give B + "/login"; a leading slash in url
			// produces a double slash.
			URL url_servico = new URL(Globals.SERVICES_URL + "/" + url);
			HttpURLConnection urlConnection = null;
			String line = null;
			StringBuilder sb = null;
			BufferedReader reader = null;
			OutputStream os = null;

			try {
				urlConnection = (HttpURLConnection) url_servico
						.openConnection();
				urlConnection.setDoOutput(true);
				urlConnection.setRequestProperty("Accept", "application/json");
				urlConnection.setRequestProperty("Content-Type",
						"application/json; charset=utf-8");
				urlConnection.setRequestMethod("POST");
				urlConnection.setReadTimeout(60000 /* milliseconds */);
				urlConnection.setConnectTimeout(25000 /* milliseconds */);

				// The body must be fully written and the stream closed before getResponseCode,
				// which sends the request and waits for the status line.
				os = new BufferedOutputStream(
						urlConnection.getOutputStream());
				os.write(json.toString().getBytes());
				os.flush();
				os.close();

				// Other status codes, including other 2xx ones, skip the body and leave result
				// null.
				if (urlConnection.getResponseCode() == 200) {
					reader = new BufferedReader(new InputStreamReader(
							urlConnection.getInputStream()));

					sb = new StringBuilder();

					// Lines are rejoined with "\n", so original line endings are lost; JSON
					// parsing is unaffected.
					while ((line = reader.readLine()) != null) {
						sb.append(line + "\n");
					}
					reader.close();
					
					result = new JSONObject(sb.toString());
					urlConnection.disconnect();
					
					// the service wraps its payload in a "d" field
					if(result != null && result.has("d") && !result.isNull("d"))
					{
						// "d" holds JSON text as a string, so it is parsed a second time; text
						// that is not an object makes the catch below set result to null.
						String dResult = result.getString("d");
						result = new JSONObject(dResult);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				result = null;
			} finally {
				// Cleanup errors are printed and swallowed so they cannot replace the value being
				// returned.
				try {
					if (urlConnection != null
							&& urlConnection.getResponseCode() == 200)
						urlConnection.disconnect();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

		} catch (Exception e) {
			// Reached only when the URL cannot be built, since the inner catch handles everything
			// after it; result is still null here.
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Same request as postJSON, but the "d" string becomes a Boolean: Boolean.valueOf gives TRUE
	 * only for "true" in any case, so "True" yields TRUE and "1" yields FALSE. A missing or
	 * JSON-null "d", a non-200 status or any failure gives null, so callers face three outcomes.
	 */
	public Boolean postBoolean(String url, JSONObject json) {
		Boolean result = null;
		try {
			URL url_servico = new URL(Globals.SERVICES_URL + "/" + url);
			HttpURLConnection urlConnection = null;
			String line = null;
			StringBuilder sb = null;
			BufferedReader reader = null;
			OutputStream os = null;

			try {
				urlConnection = (HttpURLConnection) url_servico
						.openConnection();
				urlConnection.setDoOutput(true);
				urlConnection.setRequestProperty("Accept", "application/json");
				urlConnection.setRequestProperty("Content-Type",
						"application/json; charset=utf-8");
				urlConnection.setRequestMethod("POST");
				urlConnection.setReadTimeout(60000 /* milliseconds */);
				urlConnection.setConnectTimeout(25000 /* milliseconds */);

				os = new BufferedOutputStream(
						urlConnection.getOutputStream());
				os.write(json.toString().getBytes());
				os.flush();
				os.close();

				if (urlConnection.getResponseCode() == 200) {
					reader = new BufferedReader(new InputStreamReader(
							urlConnection.getInputStream()));

					sb = new StringBuilder();

					while ((line = reader.readLine()) != null) {
						sb.append(line + "\n");
					}
					reader.close();
					
					JSONObject responseJSON = new JSONObject(sb.toString());
					urlConnection.disconnect();
					
					if(responseJSON != null && responseJSON.has("d") && !responseJSON.isNull("d"))
					{
						String dResult = responseJSON.getString("d");
						result = Boolean.valueOf(dResult);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				result = null;
			} finally {
				try {
					if (urlConnection != null
							&& urlConnection.getResponseCode() == 200)
						urlConnection.disconnect();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Fetches urlDownload with a GET and writes the body to nomeArquivo, replacing any existing
	 * file. Returns true only for status 200 with a non-null entity after saveFile finishes; an
	 * exception from saveFile still closes the stream in the finally, then reaches the catch and
	 * yields false.
	 */
	public static boolean downloadFile(String urlDownload, String nomeArquivo) {

		boolean result = false;

		// return a default HttpClient with the default params and scheme.
		DefaultHttpClient httpclient = new DefaultHttpClient();

		// Prepare a request object
		HttpGet httpget = new HttpGet(urlDownload);

		HttpResponse response = null;
		try {
			// Execute the request, which returns a response object
			response = httpclient.execute(httpget);

			if (response.getStatusLine().getStatusCode() == 200) {

				// Get the response entity, which can be any of various content
				// types, like string, json, or byte array. This one is a
				// stream.
				HttpEntity entity = response.getEntity();

				// Streams are nice because they don't require the
				// response
				// to be buffered in memory. This lowers memory use and speeds
				// up
				// handling. Use HttpEntity.getContent() to access
				// the stream.
				// (Don't forget! all associated resources must be
				// closed when
				// they are no longer needed.)
				InputStream is = null;
				if (entity != null) {
					try {
						is = entity.getContent();

						// The old file is deleted first; the result of delete is ignored.
						File file = new File(nomeArquivo);
						if (file.exists())
							file.delete();

						FileHelper.saveFile(is, file);
					} finally {
						if (is != null)
							is.close();
						entity.consumeContent();
					}
					result = true;
				}
			}
		} catch (Exception e) {
			// Aborting releases the request; the exception is not logged and result stays false.
			httpget.abort();
		}
		return result;
	}

	/**
	 * POSTs json like postJSON but streams the response body into nomeFileSalvar instead of
	 * parsing it. Returns true after the save and false on a non-200 status or any exception; the
	 * last return false is reached only when the URL cannot be built.
	 */
	public boolean postJSONFile(String url, JSONObject json, String nomeFileSalvar) {
		HttpURLConnection urlConnection = null;

		try {
			URL url_servico = new URL(Globals.SERVICES_URL + "/" + url);

			try {
				urlConnection = (HttpURLConnection) url_servico
						.openConnection();
				urlConnection.setDoOutput(true);
				urlConnection.setRequestProperty("Accept", "application/json");
				urlConnection.setRequestProperty("Content-Type",
						"application/json; charset=utf-8");
				urlConnection.setRequestMethod("POST");
				urlConnection.setReadTimeout(60000 /* milliseconds */);
				urlConnection.setConnectTimeout(25000 /* milliseconds */);

				OutputStream os = new BufferedOutputStream(
						urlConnection.getOutputStream());

				byte[] buffer = json.toString().getBytes();
				os.write(buffer);
				os.flush();
				os.close();

				// Returning here still runs the finally below.
				if (urlConnection.getResponseCode() != 200)
					return false;

				BufferedReader reader = null;
				try {
					reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
					
					File file = new File(nomeFileSalvar);
					if (file.exists())
						file.delete();

					// The reader decodes the body with the platform default charset before
					// FileHelper.saveFile writes it.
					FileHelper.saveFile(reader, file);
					
					return true;
					
				} finally {
					if (reader != null)
						reader.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				return false;
			} finally {
				try {
					if (urlConnection != null
							&& urlConnection.getResponseCode() == 200)
						urlConnection.disconnect();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Takes a full URL with no SERVICES_URL prefix and expects a top-level JSON array; an object
	 * body fails parsing and returns null, as does a non-200 status.
	 */
	public JSONArray getJsonUrl(String url)
	{
		JSONArray result = null;
		try
		{
			URL url_servico = new URL(url);
			HttpURLConnection urlConnection = null;
			String line = null;
			StringBuilder sb = null;
			BufferedReader reader = null;
			 
			try {			    
				urlConnection = (HttpURLConnection) url_servico.openConnection();
				urlConnection.setRequestProperty("Accept", "application/json");
				urlConnection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				urlConnection.setConnectTimeout(25000); //set the connection timeout to 25000 milliseconds 
				urlConnection.setReadTimeout(60000); //and the time to read the response to 60000 milliseconds 
				         
				if (urlConnection.getResponseCode() == 200) {
					reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
					  
					sb = new StringBuilder();
			 
					while ((line = reader.readLine()) != null)
					{
						sb.append(line + "\n");
					}
					reader.close();
					 
					result = new JSONArray(sb.toString());
					urlConnection.disconnect();
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				result = null;
			}
			finally
			{
				try {
					if (urlConnection != null && urlConnection.getResponseCode() == 200) urlConnection.disconnect();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Same as getJsonUrl but parses a JSON object, and unlike postJSON does no "d" unwrapping.
	 */
	public JSONObject getJsonObject(String url)
	{
		JSONObject result = null;
		try
		{
			URL url_servico = new URL(url);
			HttpURLConnection urlConnection = null;
			String line = null;
			StringBuilder sb = null;
			BufferedReader reader = null;
			 
			try {			    
				urlConnection = (HttpURLConnection) url_servico.openConnection();
				urlConnection.setRequestProperty("Accept", "application/json");
				urlConnection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				urlConnection.setConnectTimeout(25000); //set the connection timeout to 25000 milliseconds 
				urlConnection.setReadTimeout(60000); //and the time to read the response to 60000 milliseconds 
				         
				if (urlConnection.getResponseCode() == 200) {
					reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
					  
					sb = new StringBuilder();
			 
					while ((line = reader.readLine()) != null)
					{
						sb.append(line + "\n");
					}
					reader.close();
					 
					result = new JSONObject(sb.toString());
					urlConnection.disconnect();
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				result = null;
			}
			finally
			{
				try {
					if (urlConnection != null && urlConnection.getResponseCode() == 200) urlConnection.disconnect();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
