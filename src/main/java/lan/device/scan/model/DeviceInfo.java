/*
 * Carries one found device's display name from the scanner to its listener.
 */
package lan.device.scan.model;

/**
 * 局域网中找到的设备
 */
public class DeviceInfo {
    /** 能解析时为主机名，否则为IP地址 */
    public String name;

    public DeviceInfo(String name) {
        this.name = name;
    }
}
