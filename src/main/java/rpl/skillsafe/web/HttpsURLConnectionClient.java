package rpl.skillsafe.web;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HttpsURLConnection Client used to make a call to a (https) web service url.
 */
public class HttpsURLConnectionClient {

    /**
     * Make call to a web service and get the response.
     * @param url The url of the web service.
     * @param jsonRequestParams The request parameters object, serialized to json for the request body.
     * @param resultClass The class to receive the returned json data.
     * @return returns the deserialized (json) response.
     * @throws JSONServiceException if the parameters cannot be serialized or the call fails.
     */
    public Object GetResponse(String url, Object jsonRequestParams, Class resultClass) throws JSONServiceException {

        Object returnValue = null;

        String resultText = "";
        String jsonRequestParamsText = null;

        if (jsonRequestParams != null) {

            Gson gson = new GsonBuilder().create();

            // Passing the runtime class serializes the fields of the subclass rather than those of
            // the declared Object type.
            jsonRequestParamsText = gson.toJson(jsonRequestParams, jsonRequestParams.getClass());

            // parse params to be sure they are in json format
            try {
                // The request must be a JSON object; a serialized array or primitive fails here
                // and is reported as a parameter error.
                JSONObject jsonParamsObject = new JSONObject(jsonRequestParamsText);

            } catch (JSONException e) {
                e.printStackTrace();
                throw new JSONServiceException("Error processing request parameters", e);
            }

        }

        try {
            // Create connection
            URL u = new URL(url);

            // With null key and trust managers, init uses the platform default trust store.
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, null, new java.security.SecureRandom());

            // This replaces the process-wide default factory, so every later HttpsURLConnection is
            // affected.
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());

            HttpURLConnection connection;

            // The scheme check is case-sensitive, but both branches open the connection the same
            // way.
            if (url.startsWith("https")) {
                connection = (HttpsURLConnection) u.openConnection();
            } else {
                connection = (HttpURLConnection) u.openConnection();
            }

            connection.setDoOutput(true);
            connection.setDoInput(true);

            connection.setUseCaches(false);
            // Connect and read each time out after 20 seconds, 20000 ms.
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);

            connection.setRequestMethod("POST");

            connection.setRequestProperty("Content-Type", "application/json");

            // No body is written when there are no parameters, even though the method is still
            // POST.
            if ((jsonRequestParamsText != null) && !jsonRequestParamsText.equals("")) {
                // write the request body

                OutputStream os = connection.getOutputStream();

                // getBytes uses the platform default charset, so non-ASCII text depends on the
                // device encoding.
                os.write(jsonRequestParamsText.getBytes());
                os.close();
            }

            // Get Response
            InputStream responseStream = (InputStream) connection.getContent();
            StringBuffer resultTextBuffer = new StringBuffer();

            int CToRead;

            if (responseStream != null) {
                // The response is read as UTF-8 text, so multi-byte characters stay whole.
                InputStreamReader responseReader = new InputStreamReader(responseStream, "UTF-8");
                while ((CToRead = responseReader.read()) != -1) {
                    resultTextBuffer.append((char) CToRead);
                }

                responseStream.close();
            }
            resultText = resultTextBuffer.toString();

        } catch (Exception exception) {
            // could be a connection issue etc.
            exception.printStackTrace();
            // Any failure from URL parsing through reading the response, including an HTTP error
            // status, becomes this exception.
            throw new JSONServiceException("Error calling web service", exception);
        }

        if (resultClass != null) {
            // return an instance of a strongly typed class with response values merged
            Gson gson = new GsonBuilder().create();
            Object newReturnRow = null;

            try {
                // This instance is always overwritten by the fromJson result below.
                newReturnRow = resultClass.newInstance();
            } catch (InstantiationException exc) {
                exc.printStackTrace();
            } catch (IllegalAccessException exc) {
                exc.printStackTrace();
            }

            try {
                // transfer the response to the new row
                JSONObject jsonReturnObj = new JSONObject(resultText);
                String jsonReturnText = jsonReturnObj.toString();
                newReturnRow = gson.fromJson(jsonReturnText, resultClass);
                returnValue = newReturnRow;
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            // return the raw text response when no result class is given
            returnValue = resultText;
        }

        // Returns null when a result class was given but the response was not a JSON object.
        return returnValue;

    }

}
