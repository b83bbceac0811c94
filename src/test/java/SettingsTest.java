/*
 * Tests a Settings script class through GradleHost: its returned value and root project name, the
 * origin identifier Gradle reads, a cleared call-site cache, and per-class static meta classes.
 */
import static org.junit.Assert.*;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;

import org.gradle.internal.scripts.ScriptOriginUtil;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SettingsTest {

    private static final String NAME = "ProgMod1EA-beadando";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The run's return value must also equal NAME, so one call checks both the result and the root
     * project name.
     */
    private String runOn(String dir) throws Exception {
        var settings = GradleHost.settingsFor(folder.newFolder(dir));
        assertEquals(NAME, GradleHost.run(new Settings(), settings));
        return settings.getRootProject().getName();
    }

    @Test
    public void runNamesTheRootProject() throws Exception {
        assertEquals(NAME, runOn("demo"));
    }

    @Test
    public void gradleReadsTheOrigin() {
        assertEquals("_BuildScript__a2af6d15924941ce34f2a8ba0c46433f", ScriptOriginUtil.getOriginClassIdentifier(new Settings()));
    }

    @Test
    public void clearedCallSiteCacheIsRebuilt() throws Exception {
        new Settings();
        Field cache = Settings.class.getDeclaredField("$callSiteArray");
        cache.setAccessible(true);
        ((SoftReference<?>) cache.get(null)).clear();
        assertEquals(NAME, runOn("cleared"));
        assertNotNull(((SoftReference<?>) cache.get(null)).get());
    }

    static class Sub extends Settings {
    }

    @Test
    public void subclassGetsItsOwnMetaClass() {
        // Each class, including the empty subclass, must report its own class from its static meta
        // class.
        assertSame(Settings.class, new Settings().$getStaticMetaClass().getTheClass());
        assertSame(Sub.class, new Sub().$getStaticMetaClass().getTheClass());
    }
}
