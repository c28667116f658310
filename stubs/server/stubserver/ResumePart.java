package stubserver;

/** Resume: personal info, job intention, work experience, in-school record, photo. */
final class ResumePart {
    static void register(CampusServer s) {
    }
}
