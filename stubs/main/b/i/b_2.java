// Stand-in for an outside class that AWApplication extends under an obfuscated name that can't be identified:
// a plain android.app.Application.
package b.i;

import android.app.Application;

public class b_2 extends Application {
}
