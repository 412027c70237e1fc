package app.storage;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The filter group titles (innerTitle) the lounge list has received, in the order first seen.
 * Stored filter choices are kept in MMKV under these titles.
 */
public class TitleStore {
    private static final Set<String> TITLES = Collections.synchronizedSet(new LinkedHashSet<String>());

    public static void add(String title) {
        TITLES.add(title);
    }
}
