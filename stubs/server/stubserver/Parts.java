package stubserver;

/** The parts of the stand-in server, one for each part of the app; each registers the paths that its screens call. */
final class Parts {
    static void register(CampusServer s) {
        AccountPart.register(s);
    }
}
