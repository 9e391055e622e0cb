// Stand-in for media3's DefaultTrackSelector.Parameters (the text track settings).
package trackselection;

public class TrackParameters {

    private final int disabledTextTrackSelectionFlags;
    private final String preferredTextLanguage;

    public TrackParameters(TrackParametersBuilder builder) {
        disabledTextTrackSelectionFlags = builder.disabledTextTrackSelectionFlags;
        preferredTextLanguage = builder.preferredTextLanguage;
    }

    /**
     * Copies just the two text settings; media3's builder copies every parameter.
     */
    public TrackParametersBuilder buildUpon() {
        TrackParametersBuilder builder = new TrackParametersBuilder();
        builder.disabledTextTrackSelectionFlags = disabledTextTrackSelectionFlags;
        builder.setPreferredTextLanguage(preferredTextLanguage);
        return builder;
    }
}
