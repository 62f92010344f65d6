package lanvario.cc.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Sets up the user session with the key it is started with (the extra "key").
 */
public class InitActivity extends Activity {
    public static final String EXTRA_KEY = "key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra gives null when the extra is missing. Each onCreate, including
        // re-creation, replaces the one process-wide session.
        UserSession.current = new UserSession(getIntent().getStringExtra(EXTRA_KEY));
    }

    /** The session that InitActivity set up; before that, one without a key. */
    public static final class UserSession {
        /**
         * Starts with a null key, so current() never returns null, even before InitActivity has
         * run.
         */
        private static UserSession current = new UserSession(null);
        private final String key;

        private UserSession(String key) {
            this.key = key;
        }

        public static UserSession current() {
            return current;
        }

        public String getKey() {
            return key;
        }
    }
}
