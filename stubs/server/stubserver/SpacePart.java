package stubserver;

/** Campus space: feeds, posts, comments, replies, my space. */
final class SpacePart {
    static void register(CampusServer s) {
    }
}
