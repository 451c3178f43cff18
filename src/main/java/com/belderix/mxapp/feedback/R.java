package com.belderix.mxapp.feedback;

public final class R {
    private R() {
    }
}
