/*
 * Declares a_, which maps an adapter position to an int.
 */
package com.daimajia.swipe.c;

public interface a {
    int a_(int position);
}
