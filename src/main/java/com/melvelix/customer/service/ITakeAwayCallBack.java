package com.melvelix.customer.service;

/**
 * Receives the outcome of the TakeAwayServiceImpl requests, in the form of IAppCallBack.
 */
public interface ITakeAwayCallBack extends IAppCallBack {
}
