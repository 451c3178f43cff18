package com.belderix.mxapp.lib.common;

public final class R {
    private R() {
    }
}
