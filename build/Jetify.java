// Rewrites a jar from android.support names to androidx with the served jetifier-processor,
// as the original Gradle build's Jetifier did. usage: java -cp <jetifier jars> Jetify.java <in.jar> <out.jar>
import com.android.tools.build.jetifier.core.config.Config;
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.lang.reflect.Method;
import java.util.Collections;

public class Jetify {
    public static void main(String[] args) throws Exception {
        // createProcessor with Kotlin's defaults for every argument but the config
        Method create = Processor.Companion.getClass().getMethod("createProcessor$default", Processor.Companion.getClass(),
                Config.class, boolean.class, boolean.class, boolean.class, String.class, String.class, int.class, Object.class);
        Processor processor = (Processor) create.invoke(null, Processor.Companion,
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, false, null, null, 62, null);
        processor.transform(Collections.singleton(new FileMapping(new File(args[0]), new File(args[1]))), false);
    }
}
