/*
 * Declares an empty final class with no fields or methods.
 */
package org.xwalk.core;

public final class Manifest {
}
