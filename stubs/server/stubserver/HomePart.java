package stubserver;

/** Main screen, home tab, news, web pages and campus wifi. */
final class HomePart {
    static void register(CampusServer s) {
    }
}
