/*
 * Callbacks that receive a finished request's AsyncResult, as a success or a failure.
 */
package com.ge.webservices;

import com.ge.webservices.pojo.AsyncResult;

public interface WebServiceHandler<T> {
    void onResult(AsyncResult<T> result);

    void onFailure(AsyncResult<T> result);
}
