/*
 * Write-only holder of device facts. Every field is a String set through its setter and never read
 * here, so the values can leave only through something that reads the fields directly, such as a
 * JSON serializer.
 */
package com.driver.driverlibrary.bean;

/** Device facts sent to the game with doJsReady (and again with the push id). */
public class ModoEquipmentInfoBean {
    /**
     * RAM, screen sizes and other numbers are kept as text, so callers turn them into strings
     * first; for example, DeviceUtil.getDeviceRam already returns "3712MB".
     */
    private String equipmentModel, equipmentBrand, deviceId, os, osVersion, cpuType, ram;
    /**
     * Any field never set stays null, so pushDeviceId can be absent while the rest is filled.
     */
    private String screenHeight, screenWidth, netWorkType, pushDeviceId;

    public void setEquipmentModel(String equipmentModel) {
        this.equipmentModel = equipmentModel;
    }

    public void setEquipmentBrand(String equipmentBrand) {
        this.equipmentBrand = equipmentBrand;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setCpuType(String cpuType) {
        this.cpuType = cpuType;
    }

    public void setRam(String ram) {
        this.ram = ram;
    }

    public void setScreenHeight(String screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setScreenWidth(String screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setNetWorkType(String netWorkType) {
        this.netWorkType = netWorkType;
    }

    public void setPushDeviceId(String pushDeviceId) {
        this.pushDeviceId = pushDeviceId;
    }
}
