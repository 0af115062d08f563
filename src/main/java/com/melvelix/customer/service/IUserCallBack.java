package com.melvelix.customer.service;

/**
 * Receives the outcome of the UserServiceImpl requests, in the form of IAppCallBack.
 */
public interface IUserCallBack extends IAppCallBack {
}
