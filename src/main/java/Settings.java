/*
 * A Gradle settings script written as a Java class: run looks up the rootProject property through
 * a Groovy call site and assigns a fixed string to its name, rethrowing any failure unchecked.
 * Call sites are built lazily from a one-entry name table, passed through Gradle's
 * instrumentation, and cached behind a static soft reference so they can be rebuilt after the
 * garbage collector clears them.
 */
import groovy.lang.MetaClass;

import java.lang.ref.SoftReference;

import org.codehaus.groovy.reflection.ClassInfo;
import org.codehaus.groovy.runtime.ScriptBytecodeAdapter;
import org.codehaus.groovy.runtime.callsite.CallSite;
import org.codehaus.groovy.runtime.callsite.CallSiteArray;
import org.gradle.initialization.SettingsScript;
import org.gradle.internal.UncheckedException;
import org.gradle.internal.classpath.Instrumented;
import org.gradle.internal.scripts.ScriptOrigin;

public class Settings extends SettingsScript implements ScriptOrigin {

    private static final String __originalClassName = "_BuildScript_";

    private static final String __signature = "a2af6d15924941ce34f2a8ba0c46433f";

    private static ClassInfo $staticClassInfo;

    public static transient boolean __$stMC;

    private static SoftReference $callSiteArray;

    public Settings() {
        super();
        // Fills the call-site cache early; later calls still rebuild it if the soft reference has
        // been cleared.
        $getCallSiteArray();
    }

    // Sets rootProject.name
    public Object run() {
        String name = "ProgMod1EA-beadando";
        try {
            // Index 0 pairs with names[0] = "rootProject"; setProperty takes the value, a null
            // sender class, the target object and the property name, in that order.
            ScriptBytecodeAdapter.setProperty(name, null, $getCallSiteArray()[0].callGroovyObjectGetProperty(this), "name");
        } catch (Throwable t) {
            // Lets checked exceptions leave run, which declares none.
            throw UncheckedException.throwAsUncheckedException(t);
        }
        return name;
    }

    public String getOriginalClassName() {
        return __originalClassName;
    }

    public String getContentHash() {
        return __signature;
    }

    protected MetaClass $getStaticMetaClass() {
        // Subclasses get their own metaclass through the adapter, since the cached ClassInfo
        // describes Settings only.
        if (getClass() != Settings.class) {
            return ScriptBytecodeAdapter.initMetaClass(this);
        }
        ClassInfo info = $staticClassInfo;
        // Lazy initialisation without locking; a race only repeats the same lookup.
        if (info == null) {
            $staticClassInfo = info = ClassInfo.getClassInfo(getClass());
        }
        return info.getMetaClass();
    }

    private static void $createCallSiteArray_1(String[] names) {
        names[0] = "rootProject";
    }

    private static CallSiteArray $createCallSiteArray() {
        String[] names = new String[1];
        $createCallSiteArray_1(names);
        return new CallSiteArray(Settings.class, names);
    }

    private static CallSite[] $getCallSiteArray() {
        CallSiteArray array;
        // Rebuilds when the array was never made or was reclaimed; the local variable keeps a
        // strong reference so the returned array cannot vanish during the call.
        if ($callSiteArray == null || (array = (CallSiteArray) $callSiteArray.get()) == null) {
            array = $instrumentedCallSiteArray();
            $callSiteArray = new SoftReference<>(array);
        }
        return array.array;
    }

    private static CallSiteArray $instrumentedCallSiteArray() {
        CallSiteArray array = $createCallSiteArray();
        // Instrumentation runs before caching, so every cached array is already instrumented.
        Instrumented.groovyCallSites(array);
        return array;
    }
}
