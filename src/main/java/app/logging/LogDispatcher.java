/*
 * Forwards each logged event to one static sink shared by the whole process, a ListLogSink created
 * when the class loads.
 */
package app.logging;

import androidx.annotation.NonNull;

/*
===============================================================================
    LOG DISPATCHER
===============================================================================
*/


public final class LogDispatcher {
	
	private static @NonNull LogSink sink = new ListLogSink();
	
	public LogDispatcher() {
	}
	
	public static void log(@NonNull LogEvent event) {
		// Null is rejected here, before the sink sees it.
		sink.accept(Preconditions.requireNonNull(event));
	}
}
