// Stand-in for media3's DefaultTrackSelector: keeps its parameters (no tracks are selected here).
package trackselection;

import android.content.Context;

public class TrackSelector {

    private TrackParameters parameters = new TrackParameters(new TrackParametersBuilder());

    public TrackSelector(Context context) {
    }

    public TrackParameters getParameters() {
        return parameters;
    }

    public void setParameters(TrackParameters parameters) {
        this.parameters = parameters;
    }
}
