// Stand-in for media3's load error handling policy (no retries are scheduled here).
package policy;

public class Clock {

    public Clock(int kind) {
    }
}
