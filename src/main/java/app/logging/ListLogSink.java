/*
 * Keeps every event passed to accept in an in-memory list, in arrival order; nothing in this class
 * reads or clears the list.
 */
package app.logging;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/*
===============================================================================
    LIST LOG SINK
===============================================================================
*/


class ListLogSink implements LogSink {
	
	private final List<LogEvent> events;
	
	ListLogSink() {
		new ThreadLocal<>();
		this.events = new ArrayList<>();
	}
	
	@Override
	public void accept(@NonNull LogEvent event) {
		// A null event throws NullPointerException before the list changes.
		this.events.add(Preconditions.requireNonNull(event));
	}
}
