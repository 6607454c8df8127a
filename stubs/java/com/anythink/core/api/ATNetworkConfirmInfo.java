/*
 * Stand-in for the ad SDK's ATNetworkConfirmInfo (outside ad service): a listener parameter type.
 */
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
}
