package stubserver;

/** Second-hand market, my releases, orders, favourites. */
final class MarketPart {
    static void register(CampusServer s) {
    }
}
