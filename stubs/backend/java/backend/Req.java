// Part of the backend replacement: a stand-in for the app's server, which cannot be had.
package backend;

import java.util.Collections;
import java.util.Map;

/** One request as the handlers see it. */
public final class Req {
    /** Lower case, without leading "webservice/" or "service/webservice/", e.g. "driver/driverlogin". */
    public final String path;
    /** Query, url-encoded form fields and multipart text parts. */
    public final Map<String, String> params;
    /** Multipart file part name -> stored file name (served at assets/images/<name>). */
    public final Map<String, String> files;
    private final Map<String, String> headers;

    Req(String path, Map<String, String> params, Map<String, String> files, Map<String, String> headers) {
        this.path = path;
        this.params = Collections.unmodifiableMap(params);
        this.files = Collections.unmodifiableMap(files);
        this.headers = headers;
    }

    /** The parameter, or "" when absent. */
    public String p(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    /** The "authorization" header (any case), or "". */
    public String token() {
        for (Map.Entry<String, String> e : headers.entrySet()) {
            if (e.getKey().equalsIgnoreCase("authorization") && e.getValue() != null) return e.getValue();
        }
        return "";
    }
}
