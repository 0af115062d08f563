package com.melvelix.customer.service;

/**
 * Receives the outcome of the BookDinnerServiceImpl requests, in the form of IAppCallBack.
 */
public interface IBookDinnerCallBack extends IAppCallBack {
}
