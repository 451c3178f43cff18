/*
 * Stand-in for com.realsil.sdk.dfu.utils.GattDfuAdapter (Realsil firmware upgrade over GATT, not
 * served). There is no radio link here: connectDevice accepts a valid address while Bluetooth is on
 * and reports the adapter ready (device info with unknown chip and protocol); startOtaProcedure reads
 * the configured image file in 1 KB chunks, reporting progress over its length, then reports the image
 * sent, the upgrade complete and the link's end as the device restarts. Failures are reported through
 * onError with DfuException codes.
 * Every report comes on the main thread, one step per message.
 */
package com.realsil.sdk.dfu.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.realsil.sdk.dfu.DfuException;
import com.realsil.sdk.dfu.model.DfuConfig;
import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;
import com.realsil.sdk.dfu.model.Throughput;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GattDfuAdapter extends BaseDfuAdapter {
    private static final int CHUNK_SIZE = 1024;
    private static GattDfuAdapter instance;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OtaDeviceInfo otaDeviceInfo;
    /** Bumped by abort/close: queued steps of an older run are dropped. */
    private int generation;
    private Upload upload;

    private GattDfuAdapter(Context context) {
        this.context = context;
    }

    public static synchronized GattDfuAdapter getInstance(Context context) {
        if (instance == null) instance = new GattDfuAdapter(context.getApplicationContext());
        return instance;
    }

    /** The connected device, or null. */
    public OtaDeviceInfo getOtaDeviceInfo() {
        return otaDeviceInfo;
    }

    public boolean connectDevice(ConnectParams params) {
        String address = params.getAddress();
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
        boolean ok = address != null && BluetoothAdapter.checkBluetoothAddress(address)
                && adapter != null && adapter.isEnabled();
        int current = generation;
        main.post(() -> {
            if (current != generation) return;
            otaDeviceInfo = ok ? new OtaDeviceInfo(address, 0, 0) : null;
            DfuHelperCallback cb = callback;
            if (cb != null) cb.onStateChanged(ok ? STATE_CONNECTED : STATE_CONNECT_FAILED);
        });
        return ok;
    }

    public boolean startOtaProcedure(DfuConfig config) {
        OtaDeviceInfo device = otaDeviceInfo;
        if (device == null) return fail(ERROR_TYPE_PROCESS, DfuException.ERROR_NOT_CONNECTED);
        if (config.getAddress() == null || !config.getAddress().equalsIgnoreCase(device.getAddress())) {
            return fail(ERROR_TYPE_PROCESS, DfuException.ERROR_ADDRESS_MISMATCH);
        }
        String path = config.getFilePath();
        File file = path != null ? new File(path) : null;
        if (file == null || !file.isFile()) return fail(ERROR_TYPE_PROCESS, DfuException.ERROR_FILE_NOT_FOUND);
        if (file.length() == 0) return fail(ERROR_TYPE_PROCESS, DfuException.ERROR_FILE_EMPTY);
        InputStream in;
        try {
            in = new FileInputStream(file);
        } catch (IOException e) {
            return fail(ERROR_TYPE_PROCESS, DfuException.ERROR_FILE_READ);
        }
        int current = generation;
        upload = new Upload(current, in, file.length(), config.isThroughputEnabled());
        main.post(() -> {
            DfuHelperCallback cb = callback;
            if (current == generation && cb != null) cb.onProcessStateChanged(PROGRESS_IMAGE_SENDING, null);
        });
        main.post(upload);
        return true;
    }

    /** Stops a running upgrade; it then reports ERROR_ABORTED. */
    public void abort() {
        Upload running = upload;
        generation++;
        upload = null;
        if (running != null) {
            running.closeStream();
            fail(ERROR_TYPE_PROCESS, DfuException.ERROR_ABORTED);
        }
    }

    /** Stops everything and drops the link and the callback: nothing is reported any more. */
    public void close() {
        abort();
        callback = null;
        otaDeviceInfo = null;
    }

    private boolean fail(int type, int code) {
        main.post(() -> {
            DfuHelperCallback cb = callback;
            if (cb != null) cb.onError(type, code);
        });
        return false;
    }

    /** One upload: each run() sends the next chunk and posts itself again until the file ends. */
    private final class Upload implements Runnable {
        final int generation;
        private final InputStream in;
        private final long total;
        private final boolean throughput;
        private final long startedAt = SystemClock.elapsedRealtime();
        private final byte[] buffer = new byte[CHUNK_SIZE];
        private long sent;
        private int percent = -1;

        Upload(int generation, InputStream in, long total, boolean throughput) {
            this.generation = generation;
            this.in = in;
            this.total = total;
            this.throughput = throughput;
        }

        @Override
        public void run() {
            if (generation != GattDfuAdapter.this.generation) {
                closeStream();
                return;
            }
            int n;
            try {
                n = in.read(buffer);
            } catch (IOException e) {
                closeStream();
                upload = null;
                fail(ERROR_TYPE_PROCESS, DfuException.ERROR_FILE_READ);
                return;
            }
            DfuHelperCallback cb = callback;
            if (n < 0) {
                closeStream();
                upload = null;
                Throughput measured = throughput
                        ? new Throughput(sent, SystemClock.elapsedRealtime() - startedAt) : null;
                if (cb != null) cb.onProcessStateChanged(PROGRESS_IMAGE_SENT, measured);
                main.post(() -> {
                    if (generation != GattDfuAdapter.this.generation) return;
                    // The device restarts on the new image, which ends the link.
                    otaDeviceInfo = null;
                    DfuHelperCallback last = callback;
                    if (last != null) last.onProcessStateChanged(PROGRESS_COMPLETED, measured);
                    if (last != null) last.onStateChanged(STATE_DISCONNECTED);
                });
                return;
            }
            sent += n;
            int now = (int) (sent * 100 / total);
            if (now != percent && cb != null) cb.onProgressChanged(new DfuProgressInfo(sent, total));
            percent = now;
            main.post(this);
        }

        void closeStream() {
            try {
                in.close();
            } catch (IOException ignored) {
                // Nothing more to read from it either way.
            }
        }
    }
}
