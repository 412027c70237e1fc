package app.logging;

/**
 * How PrettyLogger lays out its lines.
 */
public interface FormatStrategy {
}
