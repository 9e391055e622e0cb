// Stand-in for the image library's resource: holds a value; recycle() frees a bitmap.
package app.json;

import android.graphics.Bitmap;

public class Resource {
    final Object value;

    public Resource(Object value) {
        this.value = value;
    }

    public Object get() {
        return value;
    }

    public void recycle() {
        if (value instanceof Bitmap) {
            ((Bitmap) value).recycle();
        }
    }
}
