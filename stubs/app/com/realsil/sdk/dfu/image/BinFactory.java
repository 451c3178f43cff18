/*
 * Stand-in for com.realsil.sdk.dfu.image.BinFactory (Realsil firmware-upgrade SDK, not served): loads
 * the image file named by the LoadParams. The whole file is one image; an empty file holds none.
 */
package com.realsil.sdk.dfu.image;

import com.realsil.sdk.dfu.DfuException;
import com.realsil.sdk.dfu.model.BinInfo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class BinFactory {
    private BinFactory() {
    }

    public static BinInfo loadImageBinInfo(LoadParams params) throws DfuException {
        String path = params.getFilePath();
        if (path == null || path.isEmpty()) {
            throw new DfuException("no image file path", DfuException.ERROR_FILE_PATH_INVALID);
        }
        File file = new File(path);
        if (!file.isFile()) throw new DfuException("image file not found: " + path, DfuException.ERROR_FILE_NOT_FOUND);
        String suffix = params.getFileSuffix();
        if (suffix != null && !suffix.isEmpty()
                && !file.getName().toLowerCase(Locale.ROOT).endsWith("." + suffix.toLowerCase(Locale.ROOT))) {
            throw new DfuException("image file is not ." + suffix + ": " + path, DfuException.ERROR_FILE_SUFFIX_INVALID);
        }
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            throw new DfuException("cannot read image file: " + e.getMessage(), DfuException.ERROR_FILE_READ);
        }
        List<InputStream> streams = new ArrayList<>();
        if (bytes.length > 0) streams.add(new ByteArrayInputStream(bytes));
        return new BinInfo(file.getName(), streams);
    }
}
