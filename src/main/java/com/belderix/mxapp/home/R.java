package com.belderix.mxapp.home;

public final class R {
    private R() {
    }
}
