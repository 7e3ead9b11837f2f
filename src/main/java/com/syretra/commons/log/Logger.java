package com.syretra.commons.log;

/**
 * Prints messages of its level and above to System.out, prefixed with its name. It starts at INFO.
 */
public class Logger {

    private final String name;

    private Level level = Level.INFO;

    public Logger(String name) {
        this.name = name;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public void log(Level messageLevel, String message) {
        if (messageLevel.intValue() >= level.intValue()) {
            System.out.println(name + " " + messageLevel + ": " + message);
        }
    }
}
