package common;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the launcher's activities.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
