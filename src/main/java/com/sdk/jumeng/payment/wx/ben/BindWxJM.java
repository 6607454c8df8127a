package com.sdk.jumeng.payment.wx.ben;

/**
 * The answer to bindWx and to a withdrawal; nothing of it is read.
 */
public class BindWxJM {
}
