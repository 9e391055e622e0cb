// Stand-in for the image library's resource transcoder interface.
package transcode;

import app.json.Resource;
import options.Options;

public interface Transformer {
    Resource compressBitmap(Resource resource, Options options);
}
