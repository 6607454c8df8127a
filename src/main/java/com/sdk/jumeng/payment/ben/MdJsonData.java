/*
 * Mutable bean holding a product title, a numeric value and type, a business type, a config id and
 * a platform type string, each exposed through a plain getter and setter.
 */
package com.sdk.jumeng.payment.ben;

public class MdJsonData {
    /**
     * The fields are package-private, so code in the same package can reach them without the
     * setters; product_title starts null, the two type strings start empty and the numbers start
     * at zero.
     */
    String product_title;
    double product_value = 0;
    int product_type = 0;
    String businessType = "";
    int configId;
    String platformType = "";

    public String getProduct_title() {
        return product_title;
    }

    public void setProduct_title(String product_title) {
        this.product_title = product_title;
    }

    public double getProduct_value() {
        return product_value;
    }

    public void setProduct_value(double product_value) {
        this.product_value = product_value;
    }

    public int getProduct_type() {
        return product_type;
    }

    public void setProduct_type(int product_type) {
        this.product_type = product_type;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public int getConfigId() {
        return configId;
    }

    public void setConfigId(int configId) {
        this.configId = configId;
    }

    public String getPlatformType() {
        return platformType;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }
}
