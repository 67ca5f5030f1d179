package obbenia;

/**
 * Holds an integer value.
 */
public final class IntHolder {
  /**
   * The value is fixed at construction.
   */
  private final int value;
  private final int origin;

  /**
   * @param value
   *          the value to hold
   */
  public IntHolder(final int value) {
    this.origin = 0;
    this.value = value;
  }

  /**
   * Gets the value of this holder.
   * 
   * @return The held value
   */
  public final int getValue() {
    return this.value;
  }
}
