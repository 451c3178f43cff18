package com.belderix.mxapp.device;

public final class R {
    private R() {
    }
}
