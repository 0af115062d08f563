package com.melvelix.customer.service;

/**
 * Receives the outcome of the SearchServiceImpl requests, in the form of IAppCallBack.
 */
public interface ISearchCallBack extends IAppCallBack {
}
