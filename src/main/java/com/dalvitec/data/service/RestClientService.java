package com.dalvitec.data.service;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * The RestClientService class. Sends a request to a web service through HttpURLConnection and keeps
 * the status and the body of its answer.
 */
public class RestClientService {

    /**
     * The request methods.
     */
    public enum RequestMethod {
        GET
    }

    /** The Constant CHARSET. */
    private static final String CHARSET = "UTF-8";

    /** The url, complete with its query string; it is sent as it is. */
    private final String url;

    /** The params added to the query string. */
    private final ArrayList<String[]> params = new ArrayList<String[]>();

    /** Whether the values of the params are URL-encoded. */
    private boolean encodeParams = true;

    /** The response body. */
    private String response;

    /** The status message of the response. */
    private String errorMessage;

    /**
     * Instantiates a new rest client service.
     * 
     * @param url the url
     */
    public RestClientService(String url) {
        this.url = url;
    }

    public void setEncodeParams(boolean encodeParams) {
        this.encodeParams = encodeParams;
    }

    /**
     * Adds a param to the query string.
     * 
     * @param name the name
     * @param value the value
     */
    public void addParam(String name, String value) {
        params.add(new String[] { name, value });
    }

    /**
     * Sends the request and reads the answer.
     * 
     * @param method the request method
     * 
     * @return the HTTP status code, as a decimal string
     * 
     * @throws Exception if the request cannot be sent or its answer read
     */
    public String execute(RequestMethod method) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url + queryString()).openConnection();
        try {
            connection.setRequestMethod(method.name());
            int responseCode = connection.getResponseCode();
            errorMessage = connection.getResponseMessage();
            InputStream stream = responseCode < HttpURLConnection.HTTP_BAD_REQUEST
                    ? connection.getInputStream() : connection.getErrorStream();
            response = stream != null ? readStream(stream) : null;
            return String.valueOf(responseCode);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Gets the response body.
     * 
     * @return the body of the last answer, or null
     */
    public String getResponse() {
        return response;
    }

    /**
     * Gets the error message.
     * 
     * @return the status message of the last answer (e.g. "Not Found"), or null
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    private String queryString() throws IOException {
        StringBuilder query = new StringBuilder();
        for (String[] param : params) {
            query.append(query.length() == 0 ? (url.indexOf('?') < 0 ? "?" : "&") : "&");
            query.append(param[0]).append('=');
            query.append(encodeParams ? URLEncoder.encode(param[1], CHARSET) : param[1]);
        }
        return query.toString();
    }

    private static String readStream(InputStream stream) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = stream.read(buffer)) != -1) {
                bytes.write(buffer, 0, length);
            }
            return bytes.toString(CHARSET);
        } finally {
            stream.close();
        }
    }
}
