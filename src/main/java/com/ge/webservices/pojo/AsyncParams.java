package com.ge.webservices.pojo;

import android.content.Context;

import com.ge.gianteagle.R;
import com.ge.gianteagle.pojos.webapi.Eoffers;

/**
 * Describes one web service request for RequestFromWebService and SecuredRequestAsyncTask.
 * Request methods: 1 GET, 2 POST with body, 3 GET whose body is not parsed (image or status
 * only), 4 PUT with body; 5 and 6 open no connection. Model types: 0 plain string wrapped as
 * {"result": ...}, 1 object, 2 list, 3 object under "results", 4 list under "results".
 * Header type 3 sends and accepts JSON.
 */
public class AsyncParams<T> {

    private final String url;
    private Context context;

    private Class<T> responseClass;
    private int requestMethod = 1;
    private String body;
    private int headerType;
    /** 3 unwraps a "results" object when the reply has one; a reply without it is read as it is. */
    private int modelType = 3;
    private int requestId;
    private boolean sessionRequired;
    private boolean quotientToken;
    private Object extra;
    private int progressMessageId = R.string.dialog_loading;
    private int timeout;
    private int retryCount;

    /**
     * Without a context no progress dialog or error dialog is shown.
     */
    public AsyncParams(String url) {
        this.url = url;
    }

    public AsyncParams(String url, Context context) {
        this.url = url;
        this.context = context;
    }

    public String getUrl() {
        return url;
    }

    public Context getContext() {
        return context;
    }

    public Class<T> getResponseClass() {
        return responseClass;
    }

    public void setResponseClass(Class<T> responseClass) {
        this.responseClass = responseClass;
    }

    public void setClazz(Class<T> responseClass) {
        setResponseClass(responseClass);
    }

    public int getRequestMethod() {
        return requestMethod;
    }

    public void setRequestMethod(int requestMethod) {
        this.requestMethod = requestMethod;
    }

    public void setMethod(int requestMethod) {
        setRequestMethod(requestMethod);
    }

    public void setRequestType(int requestMethod) {
        setRequestMethod(requestMethod);
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setRequest(String body) {
        setBody(body);
    }

    public void setRequestBody(String body) {
        setBody(body);
    }

    public int getHeaderType() {
        return headerType;
    }

    public void setHeaderType(int headerType) {
        this.headerType = headerType;
    }

    public void setServiceType(int headerType) {
        setHeaderType(headerType);
    }

    public void setAuthType(int headerType) {
        setHeaderType(headerType);
    }

    public int getModelType() {
        return modelType;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public void setResponseType(int modelType) {
        setModelType(modelType);
    }

    public void setResponseFormat(int modelType) {
        setModelType(modelType);
    }

    public int getRequestId() {
        return requestId;
    }

    public void setRequestCode(int requestId) {
        this.requestId = requestId;
    }

    /**
     * The request carries the user's access token and needs a valid session.
     */
    public boolean isSessionRequired() {
        return sessionRequired;
    }

    public void authenticate() {
        sessionRequired = true;
    }

    public void setAuthRequired() {
        authenticate();
    }

    /**
     * The request carries the quotient access token, fetched first when it is missing.
     */
    public boolean needsQuotientToken() {
        return quotientToken;
    }

    public void authenticateQuotient() {
        quotientToken = true;
    }

    /**
     * Copied to the result, so the handler knows which offer the request was for.
     */
    public Object getExtra() {
        return extra;
    }

    public void setEOffers(Eoffers eoffers) {
        this.extra = eoffers;
    }

    public int getProgressMessageId() {
        return progressMessageId;
    }

    public void setProgressMessage(int progressMessageId) {
        this.progressMessageId = progressMessageId;
    }

    public void setTodo(int progressMessageId) {
        setProgressMessage(progressMessageId);
    }

    /**
     * Connect and read timeout in seconds; 0 keeps the default.
     */
    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
