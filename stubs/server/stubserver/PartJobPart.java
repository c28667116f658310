package stubserver;

/** Part-time jobs: list, details, my job profile, applications. */
final class PartJobPart {
    static void register(CampusServer s) {
    }
}
