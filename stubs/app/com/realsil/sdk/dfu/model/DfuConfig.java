/*
 * Stand-in for com.realsil.sdk.dfu.model.DfuConfig (Realsil firmware-upgrade SDK, not served): the
 * options of one upgrade run, as the app sets them. The stand-in's adapter uses the target address,
 * the image file (path and suffix) and the throughput switch; the other options tune a radio
 * procedure the stand-in does not run and are only kept.
 */
package com.realsil.sdk.dfu.model;

import java.util.LinkedHashSet;
import java.util.Set;

public class DfuConfig {
    private String address;
    private String filePath;
    private String fileSuffix;
    private String localName;
    private String otaServiceUuid;
    private byte[] secretKey;
    private int otaWorkMode;
    private int fileIndicator;
    private int protocolType;
    private int fileLocation;
    private int lowBatteryThreshold;
    private int batteryLevelFormat;
    private int latencyTimeout;
    private int handoverTimeout;
    private int bufferCheckLevel;
    private int controlSpeed;
    private boolean breakpointResumeEnabled;
    private boolean automaticActiveEnabled;
    private boolean batteryCheckEnabled;
    private boolean versionCheckEnabled;
    private boolean icCheckEnabled;
    private boolean sectionSizeCheckEnabled;
    private boolean throughputEnabled;
    private boolean mtuUpdateEnabled;
    private boolean waitActiveCmdAckEnabled;
    private boolean conParamUpdateLatencyEnabled;
    private boolean speedControlEnabled;
    private final Set<Integer> errorActions = new LinkedHashSet<>();
    private final Set<Integer> completeActions = new LinkedHashSet<>();

    public String getAddress() { return address; }
    public String getFilePath() { return filePath; }
    public String getFileSuffix() { return fileSuffix; }
    public String getLocalName() { return localName; }
    public boolean isThroughputEnabled() { return throughputEnabled; }

    public void setAddress(String address) { this.address = address; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    public void setFileSuffix(String fileSuffix) { this.fileSuffix = fileSuffix; }
    public void setOtaServiceUuid(String uuid) { this.otaServiceUuid = uuid; }
    public void setSecretKey(byte[] secretKey) { this.secretKey = secretKey; }
    public void setOtaWorkMode(int mode) { this.otaWorkMode = mode; }
    public void setFileIndicator(int indicator) { this.fileIndicator = indicator; }
    public void setProtocolType(int type) { this.protocolType = type; }
    public void setFileLocation(int location) { this.fileLocation = location; }
    public void setLowBatteryThreshold(int threshold) { this.lowBatteryThreshold = threshold; }
    public void setBatteryLevelFormat(int format) { this.batteryLevelFormat = format; }
    public void setLatencyTimeout(int timeout) { this.latencyTimeout = timeout; }
    public void setHandoverTimeout(int timeout) { this.handoverTimeout = timeout; }
    public void setBufferCheckLevel(int level) { this.bufferCheckLevel = level; }
    public void setControlSpeed(int speed) { this.controlSpeed = speed; }
    public void setBreakpointResumeEnabled(boolean enabled) { this.breakpointResumeEnabled = enabled; }
    public void setAutomaticActiveEnabled(boolean enabled) { this.automaticActiveEnabled = enabled; }
    public void setBatteryCheckEnabled(boolean enabled) { this.batteryCheckEnabled = enabled; }
    public void setVersionCheckEnabled(boolean enabled) { this.versionCheckEnabled = enabled; }
    public void setIcCheckEnabled(boolean enabled) { this.icCheckEnabled = enabled; }
    public void setSectionSizeCheckEnabled(boolean enabled) { this.sectionSizeCheckEnabled = enabled; }
    public void setThroughputEnabled(boolean enabled) { this.throughputEnabled = enabled; }
    public void setMtuUpdateEnabled(boolean enabled) { this.mtuUpdateEnabled = enabled; }
    public void setWaitActiveCmdAckEnabled(boolean enabled) { this.waitActiveCmdAckEnabled = enabled; }
    public void setConParamUpdateLatencyEnabled(boolean enabled) { this.conParamUpdateLatencyEnabled = enabled; }
    public void setSpeedControlEnabled(boolean enabled) { this.speedControlEnabled = enabled; }

    public void addErrorAction(int action) { errorActions.add(action); }
    public void removeErrorAction(int action) { errorActions.remove(action); }
    public void addCompleteAction(int action) { completeActions.add(action); }
    public void removeCompleteAction(int action) { completeActions.remove(action); }
}
