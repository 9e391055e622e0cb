// Stand-in for the nemosofts host library's AppCompatActivity (not served): an appcompat
// activity whose subclasses name their layout in k(); onCreate sets it as the content view.
package androidx.nemosofts;

import android.os.Bundle;

public abstract class AppCompatActivity extends androidx.appcompat.app.AppCompatActivity {

    public abstract int k();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(k());
    }
}
