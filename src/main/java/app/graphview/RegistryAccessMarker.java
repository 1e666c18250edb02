package app.graphview;

/** Only a type to mark the package-private registry constructors; it is never created. */
final class RegistryAccessMarker {
    private RegistryAccessMarker() {
    }
}
