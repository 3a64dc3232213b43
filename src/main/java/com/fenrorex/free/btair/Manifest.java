/*
 * Holds one package-specific permission name as a compile-time constant string.
 */
package com.fenrorex.free.btair;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.fenrorex.free.btair.permission.C2D_MESSAGE";
  }
}
