/*
 * Thin static wrappers over the picture-in-picture API: build params with the builder, then pass
 * them to enterPictureInPicture. Both need API 26.
 */
package helper;

import android.app.Activity;
import android.app.PictureInPictureParams;

/** Picture-in-picture calls (API 26+). */
public final class PipHelper {

    private PipHelper() {
    }

    public static PictureInPictureParams.Builder createParamsBuilder() {
        return new PictureInPictureParams.Builder();
    }

    public static void enterPictureInPicture(Activity activity, PictureInPictureParams params) {
        activity.enterPictureInPictureMode(params);
    }
}
