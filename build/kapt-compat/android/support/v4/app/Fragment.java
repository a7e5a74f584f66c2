package android.support.v4.app;

/**
 * Read by the kapt run only (pom.xml), never compiled into the app. arouter-compiler 1.5.2 looks
 * this support-library type up by name (on Gradle, Jetifier renames it to AndroidX's Fragment);
 * without it the route processor stops. Routes on AndroidX fragments are not typed as fragments.
 */
public class Fragment {
}
