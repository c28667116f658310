package stubserver;

/** Colleges, companies, courses and teachers. */
final class CollegePart {
    static void register(CampusServer s) {
    }
}
