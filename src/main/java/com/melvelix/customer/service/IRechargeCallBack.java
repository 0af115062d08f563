package com.melvelix.customer.service;

/**
 * Receives the outcome of the RechargeServiceImpl requests, in the form of IAppCallBack.
 */
public interface IRechargeCallBack extends IAppCallBack {
}
