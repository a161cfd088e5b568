/*
 * Turns a gzip-encoded response body into its uncompressed stream for callers.
 */
package app.net;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * Wraps an entity and decompresses its gzip content.
 */
public class GzipHttpEntity extends HttpEntityWrapper {

    public GzipHttpEntity(HttpEntity httpEntity) {
        super(httpEntity);
    }

    @Override
    public InputStream getContent() throws IOException, IllegalStateException {
        InputStream input = wrappedEntity.getContent();
        // GZIPInputStream reads the gzip header at once, so a body that is not gzip throws
        // IOException here.
        return new GZIPInputStream(input);
    }

    @Override
    public long getContentLength() {
        // -1 means the length is unknown; the wrapped length counts compressed bytes, not what the
        // stream yields.
        return -1;
    }
}
