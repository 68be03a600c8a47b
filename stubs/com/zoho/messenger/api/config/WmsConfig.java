// Stand-in for the WMS messaging SDK (outside code): connection settings (the configuration flags
// and whether cross-product messages are delivered).
package com.zoho.messenger.api.config;

public class WmsConfig {
    private final int flags;
    private boolean crossProductMessage;

    public WmsConfig() {
        this(0);
    }

    public WmsConfig(int flags) {
        this.flags = flags;
    }

    public void enableCrossProductMessage() {
        crossProductMessage = true;
    }

    public boolean isCrossProductMessageEnabled() {
        return crossProductMessage;
    }

    public int getFlags() {
        return flags;
    }
}
