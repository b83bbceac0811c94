// Does Gradle 8.5's part with its real classes: the build's Settings object, then the script run on it.
import java.io.File;

import org.gradle.api.internal.GradleInternal;
import org.gradle.api.internal.SettingsInternal;
import org.gradle.api.internal.initialization.ScriptHandlerFactory;
import org.gradle.api.internal.properties.GradleProperties;
import org.gradle.groovy.scripts.TextResourceScriptSource;
import org.gradle.initialization.SettingsFactory;
import org.gradle.internal.reflect.Instantiator;
import org.gradle.internal.resource.TextFileResourceLoader;
import org.gradle.internal.scripts.ScriptOriginUtil;
import org.gradle.testfixtures.ProjectBuilder;

/**
 * Builds a Gradle Settings object the way a real build does, then runs a compiled settings script
 * against it.
 */
public class GradleHost {

    public static SettingsInternal settingsFor(File dir) {
        // Made absolute first so the project directory, the settings file path and the settings
        // root directory all name the same directory.
        dir = dir.getAbsoluteFile();
        // ProjectBuilder supplies a throwaway Gradle instance whose services, start parameter and
        // class loader scope feed the factory below.
        var gradle = (GradleInternal) ProjectBuilder.builder().withProjectDir(dir).build().getGradle();
        var services = gradle.getServices();
        var source = services.get(TextFileResourceLoader.class).loadFile("settings file", new File(dir, "settings.gradle"));
        // createSettings returns a wrapper, and getSettings unwraps the Settings object whose
        // getSettingsScript later gives run its script source.
        return new SettingsFactory(services.get(Instantiator.class), services, services.get(ScriptHandlerFactory.class))
                .createSettings(gradle, dir, new TextResourceScriptSource(source), services.get(GradleProperties.class),
                        gradle.getStartParameter(), gradle.getClassLoaderScope()).getSettings();
    }

    // What Gradle's script runner does with a compiled script class
    public static Object run(Settings script, SettingsInternal settings) {
        // Source, settings and services are attached before run is called, so the script runs with
        // them already in place.
        script.setScriptSource(settings.getSettingsScript());
        script.init(settings, settings.getServices());
        return script.run();
    }

    public static void main(String[] args) {
        var settings = settingsFor(new File(args[0]));
        // Printing the root name before and after the run shows whether the script changed it.
        System.out.println(settings.getRootProject().getName());
        var script = new Settings();
        run(script, settings);
        System.out.println(settings.getRootProject().getName());
        System.out.println(ScriptOriginUtil.getOriginClassIdentifier(script));
    }
}
