// Stand-in for the swipe library's item-manager interface, under the name the app calls; the
// app's adapter implements it and calls none of its members.
package com.daimajia.swipe.c;

public interface b {
}
