package com.rentatix.rentatix;

/**
 * Who may see a channel. The value is its name on the wire, the code its stored form.
 */
public enum ChannelPrivacy {
    PUBLIC("public", 0),
    PRIVATE("private", 1);

    private final String value;
    private final int code;

    ChannelPrivacy(String value, int code) {
        this.value = value;
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public int getCode() {
        return code;
    }

    /** The privacy of that wire name, in any case; null when there is none. */
    public static ChannelPrivacy fromName(String name) {
        for (ChannelPrivacy privacy : values()) {
            if (privacy.value.equalsIgnoreCase(name)) {
                return privacy;
            }
        }
        return null;
    }

    /** The privacy of that stored code; null when there is none. */
    public static ChannelPrivacy fromCode(int code) {
        for (ChannelPrivacy privacy : values()) {
            if (privacy.code == code) {
                return privacy;
            }
        }
        return null;
    }
}
