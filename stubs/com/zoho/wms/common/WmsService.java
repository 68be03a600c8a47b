// Stand-in for the WMS messaging SDK (outside code): the product a connection or message belongs to.
package com.zoho.wms.common;

public class WmsService {
    public static final WmsService SHEET = new WmsService("ZS");

    private final String code;

    public WmsService(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WmsService && ((WmsService) o).code.equals(code);
    }

    @Override
    public int hashCode() {
        return code.hashCode();
    }

    @Override
    public String toString() {
        return code;
    }
}
