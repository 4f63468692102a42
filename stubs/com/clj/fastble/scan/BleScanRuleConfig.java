// Stand-in for FastBle's BleScanRuleConfig: which device a scan reports (null MAC = all) and how long it runs (0 = until cancelled).
package com.clj.fastble.scan;

public class BleScanRuleConfig {

    private String deviceMac;
    private long scanTimeOut;

    public String getDeviceMac() {
        return deviceMac;
    }

    public long getScanTimeOut() {
        return scanTimeOut;
    }

    public static class Builder {

        private final BleScanRuleConfig config = new BleScanRuleConfig();

        public Builder setDeviceMac(String mac) {
            config.deviceMac = mac;
            return this;
        }

        public Builder setScanTimeOut(long millis) {
            config.scanTimeOut = millis;
            return this;
        }

        public BleScanRuleConfig build() {
            return config;
        }
    }
}
