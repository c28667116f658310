package stubserver;

/** Lost and found. */
final class LostPart {
    static void register(CampusServer s) {
    }
}
