package com.ge.webservices.pojo;

import com.ge.gianteagle.pojos.webapi.Eoffers;

import java.util.List;

/**
 * Outcome of a RequestFromWebService call, handed to the WebServiceHandler.
 */
public class AsyncResult<T> {

    private T result;
    private Object extra;
    private int errorCode;
    private String message;
    private boolean silent;

    /**
     * The deserialized response, or null when nothing was parsed.
     */
    public T getResult() {
        return result;
    }

    public T getResponseData() {
        return getResult();
    }

    public T getResponse() {
        return getResult();
    }

    public T getData() {
        return getResult();
    }

    public void setResult(T result) {
        this.result = result;
    }

    @SuppressWarnings("unchecked")
    public void setResultList(List list) {
        this.result = (T) list;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    /**
     * The offer the request was for (see AsyncParams.setEOffers).
     */
    public Eoffers getEOffers() {
        return (Eoffers) extra;
    }

    /**
     * 111 invalid token, 112 session expired, 113 session could not be checked; 0 otherwise.
     */
    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * True when the request ran without a progress dialog.
     */
    public void setSilent(boolean silent) {
        this.silent = silent;
    }
}
