package com.belderix.mxapp.account;

public final class R {
    private R() {

    }

}
