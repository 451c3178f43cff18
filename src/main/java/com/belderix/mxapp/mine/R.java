package com.belderix.mxapp.mine;

public final class R {
    private R() {
    }
}
