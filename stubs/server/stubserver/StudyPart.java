package stubserver;

/** Study tab: easy-study courses and skill exams. */
final class StudyPart {
    static void register(CampusServer s) {
    }
}
