package app.logging;

/**
 * What LogWrapper wraps; PrettyLogger is one.
 */
public interface Logger {
}
