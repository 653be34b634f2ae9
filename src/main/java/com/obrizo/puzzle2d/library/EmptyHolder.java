/*
 * Final class with no members; it declares nothing to use.
 */
package com.obrizo.puzzle2d.library;

public final class EmptyHolder {
}
