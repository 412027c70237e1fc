package app.logging;

/**
 * One logged event as LogDispatcher hands it to a LogSink.
 */
public interface LogEvent {
}
