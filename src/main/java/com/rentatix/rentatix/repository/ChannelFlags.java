package com.rentatix.rentatix.repository;

/**
 * The lists a channel can be stored under: the user's own, recommended (featured), subscribed and
 * super channels.
 */
public enum ChannelFlags {
    MY,
    RECOMMENDED,
    SUBSCRIBED,
    SUPER
}
