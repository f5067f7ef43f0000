/*
 * Lombok data holder for the device's make, SDK, language and screen size, and for the app's
 * package and version.
 */
package com.telmevel.tools.model.device;

import lombok.Data;

@Data
public class DeviceInfo {

    private String brand;
    private String model;
    private Integer sdk;
    private String buildVersion;
    private String language;
    private Integer screenWidth;
    private Integer screenHeight;
    private String packageName;
    private String versionName;
    private Integer versionCode;
}
