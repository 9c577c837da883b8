package com.selmero.cashbox;

public final class R {
    private R() {
    }

}
