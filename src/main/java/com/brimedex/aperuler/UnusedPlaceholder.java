/*
 * Package-private class with no fields and an empty constructor.
 */
package com.brimedex.aperuler;

class UnusedPlaceholder {
    UnusedPlaceholder() {
    }
}
