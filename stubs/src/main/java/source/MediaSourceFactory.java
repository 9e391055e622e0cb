// Stand-in for media3's DefaultMediaSourceFactory (the activity builds its sources itself).
package source;

import android.content.Context;

public class MediaSourceFactory {

    public MediaSourceFactory(Context context) {
    }
}
