/*
 * Wraps a store number as an int; it is read-only here and defaults to 0.
 */
package com.ge.gianteagle.pojos;

public class StoreNumber {
  private int value;

  public int getValue() {
    return value;
  }
}
