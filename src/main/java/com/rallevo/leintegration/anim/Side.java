/*
 * Two sides, RIGHT and LEFT, each carrying int value 0 or 1.
 */
package com.rallevo.leintegration.anim;

public enum Side {

    RIGHT(0),
    LEFT(1);


    final int value;


    Side (int n) {
        value = n;
    }

}
