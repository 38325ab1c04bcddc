package com.milavia.quimera;

public final class R {
    private R() {}

    public static final class id {
        private id() {
        }

        public static final int btnQuimera = 0x7f08004d;
    }

    public static final class layout {
        private layout() {
        }

        public static final int component_btn = 0x7f0b0023;
    }
}
