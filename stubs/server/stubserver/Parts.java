package stubserver;

/** The parts of the stand-in server, one for each part of the app; each registers the paths that its screens call. */
final class Parts {
    static void register(CampusServer s) {
        AccountPart.register(s);
        HomePart.register(s);
        SpacePart.register(s);
        PartJobPart.register(s);
        StudyPart.register(s);
        CollegePart.register(s);
        ResumePart.register(s);
        MarketPart.register(s);
        LostPart.register(s);
        CornerPart.register(s);
        SettingsPart.register(s);
    }
}
