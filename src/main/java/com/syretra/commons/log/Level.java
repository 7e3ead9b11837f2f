package com.syretra.commons.log;

/**
 * How much a Logger prints: a message is printed when its level is at least the logger's.
 */
public final class Level {

    public static final Level FINE = new Level("FINE", 500);

    public static final Level INFO = new Level("INFO", 800);

    private final String name;

    private final int value;

    private Level(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public int intValue() {
        return value;
    }

    public String toString() {
        return name;
    }
}
