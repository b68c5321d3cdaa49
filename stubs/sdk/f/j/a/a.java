// Stand-in for the ads consent library's ConsentInformation, under the names the app calls it:
// g() the consent status (d_2). Nobody has been asked here, so the status is unknown.
package f.j.a;

public final class a {
    public enum d_2 { PERSONALIZED, NON_PERSONALIZED, UNKNOWN }

    public static d_2 g() {
        return d_2.UNKNOWN;
    }
}
