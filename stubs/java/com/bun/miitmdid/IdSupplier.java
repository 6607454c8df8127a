/* Stand-in for the MSA OAID SDK's id holder (see MdidSdkHelper). */
package com.bun.miitmdid;

/**
 * Only isSupported and getOAID are here; the MSA SDK's IdSupplier also has getVAID and getAAID.
 */
public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
