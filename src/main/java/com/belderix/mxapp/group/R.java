package com.belderix.mxapp.group;

public final class R {
    private R() {
    }
}
