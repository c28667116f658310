package stubserver;

/** Language corners. */
final class CornerPart {
    static void register(CampusServer s) {
    }
}
