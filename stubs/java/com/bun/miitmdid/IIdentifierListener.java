/* Stand-in for the MSA OAID SDK's answer callback (see MdidSdkHelper). */
package com.bun.miitmdid;

public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
