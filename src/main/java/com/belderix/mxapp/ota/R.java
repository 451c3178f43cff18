package com.belderix.mxapp.ota;

public final class R {
    private R() {
    }
}
