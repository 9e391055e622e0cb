// Stand-in for the image library's bytes resource.
package bytes;

import app.json.Resource;

public class ByteData extends Resource {
    public ByteData(byte[] bytes) {
        super(bytes);
    }
}
