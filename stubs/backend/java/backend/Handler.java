// Part of the backend replacement: a stand-in for the app's server, which cannot be had.
package backend;

/** Answers one path; the returned Map or List is sent as the JSON body. */
public interface Handler {
    Object handle(Req r) throws Exception;
}
