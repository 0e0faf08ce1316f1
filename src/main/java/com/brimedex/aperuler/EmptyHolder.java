/*
 * A final class with no fields, methods or behaviour of its own.
 */
package com.brimedex.aperuler;

public final class EmptyHolder {
}
