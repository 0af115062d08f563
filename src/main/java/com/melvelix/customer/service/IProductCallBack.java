package com.melvelix.customer.service;

/**
 * Receives the outcome of the ProductServiceImpl requests, in the form of IAppCallBack.
 */
public interface IProductCallBack extends IAppCallBack {
}
