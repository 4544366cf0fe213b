/*
 * Single-method contract for starting a request, implemented by AbstractRequester.
 */
package com.lemon.dataprovider.reqeuest;

public interface IRequest {
    void request();
}
