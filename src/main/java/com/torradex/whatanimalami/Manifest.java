package com.torradex.whatanimalami;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
  /**
   * The value uses the application id, not this Java package.
   */
  public static final class permission {
    public static final String C2D_MESSAGE = "com.torradex.whatdogami.permission.C2D_MESSAGE";
  }
}
