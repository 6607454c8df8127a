package com.sdk.jumeng.cancelaccount.bean;

/**
 * The answer to logOff; nothing of it is read.
 */
public class LogoutJM {
}
