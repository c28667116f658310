package stubserver;

/** Settings, profile, addresses, verification, feedback and wallet. */
final class SettingsPart {
    static void register(CampusServer s) {
    }
}
