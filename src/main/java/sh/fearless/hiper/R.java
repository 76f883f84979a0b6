package sh.fearless.hiper;

/**
 * Compiled resource identifiers.
 */
public final class R {
  private R() {
  }

  public static final class string {
    /** Resource id of the {@code app_name} string. */
    public static final int app_name = 0x7f10001f;

    private string() {
    }
  }
}
