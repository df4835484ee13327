// Stand-in for the swipe library's attributes class, under the name the app calls: it holds the
// mode that says how many rows may be open at once.
package com.daimajia.swipe.d;

public class a {
    public enum a_2 {
        Single, Multiple
    }
}
