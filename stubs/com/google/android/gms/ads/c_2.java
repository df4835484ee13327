// Plain stand-in for the ad service's request (not rebuilt): built by c_2.a, handed to AdView.
package com.google.android.gms.ads;

public class c_2 {

    /** The request's builder. */
    public static class a {
        public c_2 a() {
            return new c_2();
        }
    }
}
