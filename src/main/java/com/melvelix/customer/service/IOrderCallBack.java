package com.melvelix.customer.service;

/**
 * Receives the outcome of the OrderServiceImpl requests, in the form of IAppCallBack.
 */
public interface IOrderCallBack extends IAppCallBack {
}
