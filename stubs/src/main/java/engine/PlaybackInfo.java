// Stand-in for media3's PlaybackInfo (the copies are shallow: timelines are not changed in place).
package engine;

/**
 * Fields are public and set in place on copies, where media3's PlaybackInfo is immutable and
 * changed only through its copyWith methods.
 */
public class PlaybackInfo implements Cloneable {

    /** The playing period (media3's MediaPeriodId). */
    public static final class PeriodId {
        public final Object periodUid;

        public PeriodId(Object periodUid) {
            this.periodUid = periodUid;
        }
    }

    public Timeline timeline;
    public PeriodId periodId = new PeriodId(new Object());
    public int playbackState = 1;
    public long positionUs;
    public long bufferedPositionUs;
    public long totalBufferedDurationUs;
    public boolean sleepingForOffload;

    PlaybackInfo(Timeline timeline) {
        this.timeline = timeline;
    }

    PlaybackInfo copy() {
        try {
            return (PlaybackInfo) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** Nothing plays in the stand-in, so the position stays where it is. */
    public PlaybackInfo copyWithEstimatedPosition() {
        return copy();
    }

    /** The stand-in loads only the playing period, so it is the loading one. */
    public PlaybackInfo copyWithLoadingMediaPeriodId(PeriodId loadingMediaPeriodId) {
        return copy();
    }
}
