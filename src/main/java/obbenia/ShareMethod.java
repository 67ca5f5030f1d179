package obbenia;

/**
 * The ways a link is shared, by the id the share dialog's buttons give.
 */
public enum ShareMethod {
    EMAIL(1), SMS(2), TWITTER(3), FACEBOOK(4);

    private final int id;

    ShareMethod(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public static ShareMethod forId(int id) {
        return values()[id - 1];
    }
}
