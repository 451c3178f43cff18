/*
 * Stand-in for com.realsil.sdk.dfu.model.BinInfo (Realsil firmware-upgrade SDK, not served): a loaded
 * firmware image file: its name and the image streams it holds for upload (none when empty).
 */
package com.realsil.sdk.dfu.model;

import java.io.InputStream;
import java.util.List;

public class BinInfo {
    private final String fileName;
    private final List<InputStream> supportBinInputStreams;

    public BinInfo(String fileName, List<InputStream> supportBinInputStreams) {
        this.fileName = fileName;
        this.supportBinInputStreams = supportBinInputStreams;
    }

    public String getFileName() {
        return fileName;
    }

    public List<InputStream> getSupportBinInputStreams() {
        return supportBinInputStreams;
    }
}
